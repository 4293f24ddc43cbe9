/*
 * Overrides one callback from the maps internal package that receives an int.
 */
package com.google.android.gms.maps;

final class zzu extends com.google.android.gms.maps.internal.zzu {
    @Override
    public final void y(int i) {
        throw null;
    }
}
