/*
 * Extends zzbc and overrides its one callback, which receives a PointOfInterest.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbc;
import com.google.android.gms.maps.model.PointOfInterest;

final class zzr extends zzbc {
    @Override
    public final void q0(PointOfInterest pointOfInterest) {
        throw null;
    }
}
