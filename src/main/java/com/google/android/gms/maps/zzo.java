/*
 * Extends zzbe and overrides one callback, which wraps the delegate it receives in a new Polygon.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbe;
import com.google.android.gms.maps.model.Polygon;

final class zzo extends zzbe {
    @Override
    public final void x2(com.google.android.gms.internal.maps.zzaa delegate) {
        new Polygon(delegate);
        throw null;
    }
}
