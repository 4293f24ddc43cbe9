/*
 * Overrides one callback from the maps internal package, wrapping the received delegate in a new
 * GroundOverlay.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.GroundOverlay;

final class zzm extends com.google.android.gms.maps.internal.zzy {
    @Override
    public final void c0(com.google.android.gms.internal.maps.zzo delegate) {
        new GroundOverlay(delegate);
        throw null;
    }
}
