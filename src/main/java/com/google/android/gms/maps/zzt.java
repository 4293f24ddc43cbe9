/*
 * Adapts a GoogleMap.OnCameraChangeListener to a class from the maps internal package. Each camera
 * position that arrives through a2 is passed unchanged to the listener's a method.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

final class zzt extends com.google.android.gms.maps.internal.zzm {
    public final GoogleMap.OnCameraChangeListener O1;

    public zzt(GoogleMap.OnCameraChangeListener onCameraChangeListener) {
        this.O1 = onCameraChangeListener;
    }

    @Override
    public final void a2(CameraPosition cameraPosition) {
        this.O1.a(cameraPosition);
    }
}
