// Stand-in for the QN scale SDK's height scale connection manager: there is no radio here, so it only
// keeps the user, scale and address it was given and whether it was asked to stay connected.
package com.dravanex.heightscale.ble;

import android.content.Context;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;

public class HeightScaleBleServiceManager {
    public static HeightScaleBleServiceManager instance;
    public final Context context;
    public boolean connected;
    public BleUser bleUser;
    public BleScale bleScale;
    public String mac;
    public final BleScaleConfig config = new BleScaleConfig();
    public MeasurePresenter presenter;

    public HeightScaleBleServiceManager(Context context) {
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
