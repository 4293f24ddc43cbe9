// Stand-in for the QN scale SDK's scan receiver: turns the scan broadcasts into listener calls
// on the handler's thread. A found device comes as its address, model and kind in the extras.
package sdk.internal.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.out.QNBleDevice;

public class DeviceDiscoveryReceiver extends BroadcastReceiver {
    private final QNBleDeviceDiscoveryListener listener;
    private final Handler handler;

    public DeviceDiscoveryReceiver(QNBleDeviceDiscoveryListener listener, Handler handler, Context context) {
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || intent.getAction() == null) return;
        switch (intent.getAction()) {
            case "action_device_appear":
                QNBleDevice device = new QNBleDevice();
                device.mac = intent.getStringExtra("extra_mac");
                device.modelId = intent.getStringExtra("extra_model_id");
                device.deviceType = intent.getIntExtra("extra_device_type", 100);
                handler.post(() -> listener.onDeviceDiscover(device));
                break;
            case "action_start_scan":
                handler.post(listener::onStartScan);
                break;
            case "action_stop_scan":
                handler.post(listener::onStopScan);
                break;
            case "action_scan_fail":
                int code = intent.getIntExtra("extra_code", 0);
                handler.post(() -> listener.onScanFail(code));
                break;
            default:
                break;
        }
    }
}
