/*
 * Overrides two callbacks from the maps internal package that return an IObjectWrapper; each one
 * wraps the received delegate in a new Marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.Marker;

final class zzf extends com.google.android.gms.maps.internal.zzh {
    @Override
    public final IObjectWrapper O(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }

    @Override
    public final IObjectWrapper b(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }
}
