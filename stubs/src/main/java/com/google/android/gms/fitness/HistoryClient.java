// Stand-in for Google Fit's history client: reads answer with the held data sets whose type the
// request reads or aggregates, cut to the request's time range.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    public final List<DataSet> dataSets = new ArrayList<>();

    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataSet> found = new ArrayList<>();
        for (DataSet dataSet : dataSets) {
            if (!request.types.contains(dataSet.getDataType())) continue;
            List<DataPoint> points = new ArrayList<>();
            for (DataPoint point : dataSet.getDataPoints()) {
                long start = point.getStartTime(TimeUnit.MILLISECONDS);
                if (start >= request.startMillis && start < request.endMillis) points.add(point);
            }
            found.add(new DataSet(dataSet.getDataType(), points));
        }
        return Tasks.forResult(new DataReadResponse(Status.RESULT_SUCCESS, Collections.<Bucket>emptyList(), found));
    }
}
