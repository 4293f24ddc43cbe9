// Stand-in for the QN scale SDK's Bluetooth scale connection service. No scale can be reached,
// so a connect request finds nothing; measurements arrive only as broadcasts a test sends.
package com.dravanex.scale.measure.ble;

import android.content.Intent;
import androidx.core.app.JobIntentService;
import com.dravanex.qnble.utils.QNLogUtils;

public class ScaleBleService extends JobIntentService {
    public static final int JOB_ID = 10002;

    @Override
    protected void onHandleWork(Intent intent) {
        QNLogUtils.log("ScaleBleService", "no scale reachable for " + intent.getAction());
    }
}
