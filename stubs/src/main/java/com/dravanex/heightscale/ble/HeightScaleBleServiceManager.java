// Stand-in for the QN scale SDK's height scale connection manager: there is no radio here, so it only
// keeps whether it was asked to stay connected.
package com.dravanex.heightscale.ble;

import android.content.Context;

public class HeightScaleBleServiceManager {
    public static HeightScaleBleServiceManager instance;
    public final Context context;
    public boolean connected;

    public HeightScaleBleServiceManager(Context context) {
        this.context = context;
    }

    public void disconnect() {
        connected = false;
    }
}
