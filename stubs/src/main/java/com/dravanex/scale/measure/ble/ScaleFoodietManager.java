// Stand-in for the QN scale SDK's kitchen (Foodiet) scale connection manager: there is no radio here, so it only
// keeps whether it was asked to stay connected.
package com.dravanex.scale.measure.ble;

import android.content.Context;

public class ScaleFoodietManager {
    public static ScaleFoodietManager instance;
    public final Context context;
    public boolean connected;

    public ScaleFoodietManager(Context context) {
        this.context = context;
    }

    public void disconnect() {
        connected = false;
    }
}
