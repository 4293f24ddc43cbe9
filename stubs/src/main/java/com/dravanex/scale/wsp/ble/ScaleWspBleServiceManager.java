// Stand-in for the QN scale SDK's Wi-Fi (WSP) scale connection manager: there is no radio here, so it only
// keeps whether it was asked to stay connected.
package com.dravanex.scale.wsp.ble;

import android.content.Context;

public class ScaleWspBleServiceManager {
    public static ScaleWspBleServiceManager instance;
    public final Context context;
    public boolean connected;

    public ScaleWspBleServiceManager(Context context) {
        this.context = context;
    }

    public void disconnect() {
        connected = false;
    }
}
