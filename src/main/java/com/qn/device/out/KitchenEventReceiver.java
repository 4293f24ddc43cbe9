/*
 * Accepts broadcasts but reads nothing from them: a null intent is ignored and any other intent
 * only logs a fixed message.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.qnble.utils.QNLogUtils;

public class KitchenEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        QNLogUtils.log("KitchenEventReceiver", "当前device为null");
    }
}
