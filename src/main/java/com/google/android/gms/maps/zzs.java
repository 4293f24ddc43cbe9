/*
 * Overrides two methods from the maps internal package: deactivate, and C3, which receives a zzaj
 * argument.
 */
package com.google.android.gms.maps;

final class zzs extends com.google.android.gms.maps.internal.zzj {
    @Override
    public final void deactivate() {
        throw null;
    }

    @Override
    public final void C3(com.google.android.gms.maps.internal.zzaj listener) {
        throw null;
    }
}
