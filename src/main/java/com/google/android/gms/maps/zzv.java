/*
 * Overrides the single no-argument zzb callback of internal class zzs.
 */
package com.google.android.gms.maps;

final class zzv extends com.google.android.gms.maps.internal.zzs {
    @Override
    public final void zzb() {
        throw null;
    }
}
