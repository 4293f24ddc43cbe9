/*
 * Overrides two bitmap callbacks. g4 takes a Bitmap directly, while W2 receives it in an
 * IObjectWrapper, which is passed through ObjectWrapper.B5 and cast to Bitmap.
 */
package com.google.android.gms.maps;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.zzbt;

final class zzq extends zzbt {
    @Override
    public final void g4(Bitmap bitmap) {
        throw null;
    }

    @Override
    public final void W2(IObjectWrapper iObjectWrapper) {
        Bitmap bitmap = (Bitmap) ObjectWrapper.B5(iObjectWrapper);
        throw null;
    }
}
