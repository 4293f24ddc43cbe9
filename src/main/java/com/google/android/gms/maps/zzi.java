/*
 * Extends zzba and overrides its one callback, which receives a Location.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.internal.zzba;

final class zzi extends zzba {
    @Override
    public final void O0(Location location) {
        throw null;
    }
}
