// Stand-in for the QN scale SDK's measurement decoder: the scale it decodes for.
package com.dravanex.scale.measure;

import android.content.Context;

public class MeasurePresenter {
    public String mac;
    public final Context context;

    public MeasurePresenter(String mac, Context context) {
        this.mac = mac;
        this.context = context;
    }
}
