/*
 * Adapts a street view panorama fragment's lifecycle to a remote
 * IStreetViewPanoramaFragmentDelegate. Each StreetViewLifecycleDelegate call is forwarded to a
 * delegate method, mostly one of the same name. A RemoteException is rethrown as the unchecked
 * RuntimeRemoteException, so callers need no checked handling. Calls that carry state hand the
 * delegate a fresh Bundle, filled by zzbz.b from the caller's bundle, and run zzbz.b the other way
 * after the call. The wrapped Fragment is read only for its arguments, in c.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.StreetViewLifecycleDelegate;
import com.google.android.gms.maps.internal.zzbz;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Objects;

@VisibleForTesting
final class zzax implements StreetViewLifecycleDelegate {
    /**
     * Remote delegate that every call is forwarded to; the constructor rejects null with a
     * NullPointerException.
     */
    public final IStreetViewPanoramaFragmentDelegate b;
    /**
     * Fragment whose arguments may supply StreetViewPanoramaOptions when c runs.
     */
    public final Fragment a;

    public zzax(Fragment fragment, IStreetViewPanoramaFragmentDelegate iStreetViewPanoramaFragmentDelegate) {
        this.b = Objects.requireNonNull(iStreetViewPanoramaFragmentDelegate, "null reference");
        this.a = Objects.requireNonNull(fragment, "null reference");
    }

    /**
     * Registers the ready callback by wrapping it in a zzaw and passing it to the delegate's l5; a
     * binder failure surfaces as RuntimeRemoteException.
     */
    public final void b(final OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) {
        try {
            this.b.l5(new zzaw(onStreetViewPanoramaReadyCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void c(@Nullable Bundle bundle) {
        try {
            // The remote delegate works on a copy; its changes are copied back afterwards.
            Bundle copy = new Bundle();
            zzbz.b(bundle, copy);
            Bundle arguments = this.a.getArguments();
            // Options are looked up only when the fragment has arguments containing this key;
            // otherwise the copy carries the incoming state alone. When the key is present, zzbz.c
            // puts the parcelable into the copy under the same key, so the delegate sees the
            // options together with the saved state.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                zzbz.c(copy, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            this.b.c(copy);
            // Skipped when b.c throws, so the caller's bundle then keeps only what it held before
            // the call.
            zzbz.b(copy, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void a() {
        try {
            this.b.a();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void l() {
        try {
            this.b.l();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void m(Activity activity, Bundle bundle, @Nullable Bundle state) {
        try {
            Bundle copy = new Bundle();
            zzbz.b(state, copy);
            // The activity is wrapped in an ObjectWrapper so that it can be passed as an
            // IObjectWrapper; the middle argument is null, and the state goes only as the fresh
            // copy.
            this.b.z4(new ObjectWrapper<>(activity), null, copy);
            zzbz.b(copy, state);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.b.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void d() {
        try {
            this.b.d();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onResume() {
        try {
            this.b.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void e(Bundle bundle) {
        try {
            Bundle copy = new Bundle();
            zzbz.b(bundle, copy);
            // Same order as c (fill the copy, call, copy back), but no fragment options are added.
            this.b.e(copy);
            zzbz.b(copy, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStart() {
        try {
            this.b.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void f() {
        try {
            this.b.f();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View n(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        try {
            Bundle copy = new Bundle();
            zzbz.b(bundle, copy);
            // Inflater and container are each wrapped in an ObjectWrapper; the container may be
            // null.
            IObjectWrapper wrapper = this.b.S(new ObjectWrapper<>(layoutInflater), new ObjectWrapper<>(viewGroup), copy);
            zzbz.b(copy, bundle);
            // The returned wrapper goes through ObjectWrapper.B5 and is cast to View, so any other
            // content raises ClassCastException.
            return (View) ObjectWrapper.B5(wrapper);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
