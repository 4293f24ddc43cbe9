// Stand-in for Google Fit's history client: the device's history is the data sets held in
// dataSets. A read answers with the held data sets whose type the request reads or aggregates,
// cut to the request's time range; a read bucketed by activity segment answers instead with one
// bucket per activity segment that starts in the range and lasts at least the bucket's minimum,
// holding the segment's activity summary and, for each other requested type, the sum of each
// field over the points that start within the segment.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HistoryClient {
    public static final List<DataSet> dataSets = new ArrayList<>();

    public Task<DataReadResponse> readData(DataReadRequest request) {
        if (request.bucketMinMillis >= 0) {
            List<Bucket> buckets = new ArrayList<>();
            for (DataPoint segment : points(DataType.TYPE_ACTIVITY_SEGMENT, request.startMillis, request.endMillis)) {
                long start = segment.getStartTime(TimeUnit.MILLISECONDS);
                long end = segment.getEndTime(TimeUnit.MILLISECONDS);
                if (end - start < request.bucketMinMillis) continue;
                List<DataSet> sums = new ArrayList<>();
                for (DataType type : request.types) {
                    if (type == DataType.TYPE_ACTIVITY_SEGMENT) {
                        Map<Field, Value> summary = new HashMap<>();
                        summary.put(Field.FIELD_ACTIVITY, segment.getValue(Field.FIELD_ACTIVITY));
                        summary.put(Field.FIELD_DURATION, new Value(end - start));
                        sums.add(new DataSet(DataType.AGGREGATE_ACTIVITY_SUMMARY,
                                Collections.singletonList(new DataPoint(DataType.AGGREGATE_ACTIVITY_SUMMARY, start, end, summary))));
                        continue;
                    }
                    List<DataPoint> within = points(type, start, end);
                    List<DataPoint> sum = new ArrayList<>();
                    if (!within.isEmpty()) {
                        Map<Field, Value> values = new HashMap<>();
                        for (Field field : type.getFields()) {
                            float total = 0;
                            for (DataPoint point : within) total += point.getValue(field).asFloat();
                            values.put(field, new Value(total));
                        }
                        sum.add(new DataPoint(type, start, end, values));
                    }
                    sums.add(new DataSet(type, sum));
                }
                buckets.add(new Bucket(segment.getValue(Field.FIELD_ACTIVITY).toString(), sums));
            }
            return Tasks.forResult(new DataReadResponse(Status.RESULT_SUCCESS, buckets, Collections.<DataSet>emptyList()));
        }
        List<DataSet> found = new ArrayList<>();
        for (DataSet dataSet : dataSets) {
            if (request.types.contains(dataSet.getDataType())) {
                found.add(new DataSet(dataSet.getDataType(), cut(dataSet, request.startMillis, request.endMillis)));
            }
        }
        return Tasks.forResult(new DataReadResponse(Status.RESULT_SUCCESS, Collections.<Bucket>emptyList(), found));
    }

    private static List<DataPoint> points(DataType type, long startMillis, long endMillis) {
        List<DataPoint> points = new ArrayList<>();
        for (DataSet dataSet : dataSets) {
            if (dataSet.getDataType() == type) points.addAll(cut(dataSet, startMillis, endMillis));
        }
        return points;
    }

    private static List<DataPoint> cut(DataSet dataSet, long startMillis, long endMillis) {
        List<DataPoint> points = new ArrayList<>();
        for (DataPoint point : dataSet.getDataPoints()) {
            long start = point.getStartTime(TimeUnit.MILLISECONDS);
            if (start >= startMillis && start < endMillis) points.add(point);
        }
        return points;
    }
}
