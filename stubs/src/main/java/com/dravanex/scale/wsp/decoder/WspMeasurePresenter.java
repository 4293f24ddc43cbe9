// Stand-in for the QN scale SDK's Wi-Fi scale measurement decoder: the scale it decodes for.
package com.dravanex.scale.wsp.decoder;

import android.content.Context;

public class WspMeasurePresenter {
    public String mac;
    public final Context context;

    public WspMeasurePresenter(String mac, Context context) {
        this.mac = mac;
        this.context = context;
    }
}
