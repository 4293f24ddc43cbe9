// Stand-in for the QN scale SDK's Bluetooth on/off receiver: logs the adapter state.
package sdk.internal.core.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.dravanex.qnble.utils.QNLogUtils;

public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        QNLogUtils.log("BluetoothStateReceiver", "state " + intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1));
    }
}
