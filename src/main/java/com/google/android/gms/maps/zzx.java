/*
 * Overrides the single no-argument zzb callback of internal class zzo.
 */
package com.google.android.gms.maps;

final class zzx extends com.google.android.gms.maps.internal.zzo {
    @Override
    public final void zzb() {
        throw null;
    }
}
