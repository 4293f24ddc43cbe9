/*
 * Advertising status callback that ignores both success and failure reports.
 */
package com.qn.device.out;

import com.dravanex.scale.decoder.AdvertiseStatusCallback;

class NoopAdvertiseCallbackA implements AdvertiseStatusCallback {

    @Override
    public void onAdvertiseSuccess() {
    }

    @Override
    public void onAdvertiseFailure() {
    }
}
