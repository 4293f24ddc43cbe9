/*
 * Overrides the single boolean-returning zzb callback from the maps internal package.
 */
package com.google.android.gms.maps;

final class zzh extends com.google.android.gms.maps.internal.zzaw {
    @Override
    public final boolean zzb() {
        throw null;
    }
}
