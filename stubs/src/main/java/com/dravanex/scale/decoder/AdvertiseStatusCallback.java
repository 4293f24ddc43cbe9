// Stand-in for the QN scale SDK's advertising callback.
package com.dravanex.scale.decoder;

public interface AdvertiseStatusCallback {
    void onAdvertiseSuccess();

    void onAdvertiseFailure();
}
