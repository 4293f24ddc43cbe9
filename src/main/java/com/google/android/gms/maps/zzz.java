/*
 * Overrides one callback of internal class zzao that receives a LatLng.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

final class zzz extends com.google.android.gms.maps.internal.zzao {
    @Override
    public final void F(LatLng latLng) {
        throw null;
    }
}
