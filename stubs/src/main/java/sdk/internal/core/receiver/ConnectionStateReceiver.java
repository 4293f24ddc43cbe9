// Stand-in for the QN scale SDK's connection receiver: logs the connection events.
package sdk.internal.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.dravanex.qnble.utils.QNLogUtils;

public class ConnectionStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        QNLogUtils.log("ConnectionStateReceiver", String.valueOf(intent.getAction()));
    }
}
