// Stand-in for the QN scale SDK's measurement listener.
package com.qn.device.listener;

import com.qn.device.out.QNBleDevice;
import com.qn.device.out.QNScaleData;
import com.qn.device.out.QNScaleStoreData;
import java.util.List;

public interface QNScaleDataListener {
    void onRealTimeWeight(QNBleDevice device, double weight);

    void onScaleDataReceived(QNBleDevice device, QNScaleData data);

    void onStoredDataReceived(QNBleDevice device, List<QNScaleStoreData> storedData);

    void onBatteryReceived(QNBleDevice device, int level);

    void onStateChanged(QNBleDevice device, int state);
}
