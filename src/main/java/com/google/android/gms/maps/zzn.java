/*
 * Overrides one callback from the maps internal package, wrapping the received delegate in a new
 * Circle.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Circle;

final class zzn extends com.google.android.gms.maps.internal.zzw {
    @Override
    public final void c5(com.google.android.gms.internal.maps.zzl delegate) {
        new Circle(delegate);
        throw null;
    }
}
