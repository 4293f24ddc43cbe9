/*
 * Extends zzbg and overrides one callback, which wraps the delegate it receives in a new Polyline.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbg;
import com.google.android.gms.maps.model.Polyline;

final class zzp extends zzbg {
    @Override
    public final void h1(com.google.android.gms.internal.maps.zzad delegate) {
        new Polyline(delegate);
        throw null;
    }
}
