/*
 * Overrides one location callback. The IObjectWrapper it receives goes through ObjectWrapper.B5
 * and is cast to Location, raising ClassCastException for any other content.
 */
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class zzg extends com.google.android.gms.maps.internal.zzay {
    @Override
    public final void u1(IObjectWrapper iObjectWrapper) {
        Location location = (Location) ObjectWrapper.B5(iObjectWrapper);
        throw null;
    }
}
