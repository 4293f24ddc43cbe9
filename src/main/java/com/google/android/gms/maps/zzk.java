/*
 * Overrides two callbacks from the maps internal package. One wraps the delegate it receives in a
 * new IndoorBuilding; the other takes no arguments.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.IndoorBuilding;

final class zzk extends com.google.android.gms.maps.internal.zzaa {
    @Override
    public final void x1(com.google.android.gms.internal.maps.zzr delegate) {
        new IndoorBuilding(delegate);
        throw null;
    }

    @Override
    public final void zzb() {
        throw null;
    }
}
