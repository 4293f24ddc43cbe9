// Stand-in for the QN scale SDK's scan listener.
package com.qn.device.listener;

import com.qn.device.out.QNBleBroadcastDevice;
import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNBleKitchenDevice;

public interface QNBleDeviceDiscoveryListener {
    void onStopScan();

    void onStartScan();

    void onDeviceDiscover(QNBleDevice device);

    void onKitchenDeviceDiscover(QNBleKitchenDevice device);

    void onBroadcastDeviceDiscover(QNBleBroadcastDevice device);

    void onScanFail(int code);
}
