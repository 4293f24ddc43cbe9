// Stand-in for the QN scale SDK's Wi-Fi (WSP) scale connection manager: there is no radio here, so it only
// keeps the user, scale and address it was given and whether it was asked to stay connected.
package com.dravanex.scale.wsp.ble;

import android.content.Context;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.wsp.decoder.WspMeasurePresenter;
import com.qn.device.out.QNWiFiConfig;

public class ScaleWspBleServiceManager {
    public static ScaleWspBleServiceManager instance;
    public final Context context;
    public boolean connected;
    public BleUser bleUser;
    public BleScale bleScale;
    public String mac;
    public QNWiFiConfig wifiConfig;
    public WspMeasurePresenter presenter;

    public ScaleWspBleServiceManager(Context context) {
        this.context = context;
    }

    public void connect(String mac) {
        this.mac = mac;
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
