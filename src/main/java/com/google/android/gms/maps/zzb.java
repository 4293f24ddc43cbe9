/*
 * Extends a class from the maps internal package and overrides three callbacks; each one wraps the
 * delegate it receives in a new Marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zzb extends com.google.android.gms.maps.internal.zzau {
    @Override
    public final void O(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }

    @Override
    public final void b(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }

    @Override
    public final void n4(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }
}
