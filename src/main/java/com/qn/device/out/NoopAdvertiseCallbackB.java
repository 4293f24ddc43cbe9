/*
 * A second advertising status callback that likewise discards success and failure reports.
 */
package com.qn.device.out;

import com.dravanex.scale.decoder.AdvertiseStatusCallback;

class NoopAdvertiseCallbackB implements AdvertiseStatusCallback {
    @Override
    public void onAdvertiseSuccess() {
    }

    @Override
    public void onAdvertiseFailure() {
    }
}
