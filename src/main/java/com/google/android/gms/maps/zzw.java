/*
 * Overrides the single no-argument zzb callback of internal class zzq.
 */
package com.google.android.gms.maps;

final class zzw extends com.google.android.gms.maps.internal.zzq {
    @Override
    public final void zzb() {
        throw null;
    }
}
