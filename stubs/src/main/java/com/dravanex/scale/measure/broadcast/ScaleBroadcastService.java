// Stand-in for the QN scale SDK's broadcast scale service. No scale can be heard, so nothing
// arrives but broadcasts a test sends.
package com.dravanex.scale.measure.broadcast;

import android.content.Intent;
import androidx.core.app.JobIntentService;
import com.dravanex.qnble.utils.QNLogUtils;

public class ScaleBroadcastService extends JobIntentService {
    public static final int JOB_ID = 10001;

    @Override
    protected void onHandleWork(Intent intent) {
        QNLogUtils.log("ScaleBroadcastService", "no scale reachable for " + intent.getAction());
    }
}
