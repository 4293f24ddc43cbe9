/*
 * Overrides one no-argument callback, zzb, from the maps internal package.
 */
package com.google.android.gms.maps;

final class zzj extends com.google.android.gms.maps.internal.zzam {
    @Override
    public final void zzb() {
        throw null;
    }
}
