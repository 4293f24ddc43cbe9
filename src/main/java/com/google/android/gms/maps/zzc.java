/*
 * Overrides one callback from the maps internal package, wrapping the received delegate in a new
 * Marker.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

final class zzc extends com.google.android.gms.maps.internal.zzac {
    @Override
    public final void b(com.google.android.gms.internal.maps.zzx delegate) {
        new Marker(delegate);
        throw null;
    }
}
