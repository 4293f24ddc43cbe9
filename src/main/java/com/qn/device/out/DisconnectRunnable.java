/*
 * Clears the API's current device, stores success in the shared static status and reports it;
 * disconnectDevice posts this 200 ms after requesting a disconnect.
 */
package com.qn.device.out;

import com.qn.device.constant.CheckStatus;
import com.qn.device.listener.QNResultCallback;

class DisconnectRunnable implements Runnable {

    public final QNBleApi api;
    public final QNResultCallback callback;

    public DisconnectRunnable(QNBleApi api, QNResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void run() {
        api.device = null;
        QNBleApi.checkStatus = CheckStatus.OK;
        callback.onResult(QNBleApi.checkStatus.getCode(), QNBleApi.checkStatus.getMsg());
    }

}
