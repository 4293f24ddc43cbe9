// Stand-in for a Google Fit bucket: the data sets of one activity segment.
package com.google.android.gms.fitness.data;

import java.util.List;

public final class Bucket {
    private final String activity;
    private final List<DataSet> dataSets;

    public Bucket(String activity, List<DataSet> dataSets) {
        this.activity = activity;
        this.dataSets = dataSets;
    }

    public String getActivity() {
        return activity;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
