/*
 * Defers creation of a street view panorama delegate until both an activity and a creation
 * listener are known. It then hands the listener a new zzax built from the remote delegate and
 * flushes the callbacks queued in h into it. a stores the listener and triggers p; if the activity
 * arrives later, p has to run again.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.zzca;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.ArrayList;
import java.util.List;

@VisibleForTesting
final class zzay extends DeferredLifecycleHelper<zzax> {
    public Activity g;
    public OnDelegateCreatedListener<zzax> f;
    public final List<OnStreetViewPanoramaReadyCallback> h = new ArrayList<>();
    public final Fragment e;

    @VisibleForTesting
    public zzay(Fragment fragment) {
        this.e = fragment;
    }

    @Override
    public final void a(OnDelegateCreatedListener<zzax> onDelegateCreatedListener) {
        this.f = onDelegateCreatedListener;
        p();
    }

    public final void p() {
        // Creation needs all three conditions: without an activity or a listener nothing is built,
        // and a non-null this.a means a delegate already exists, so repeated calls create none.
        if (this.g != null && this.f != null && this.a == null) {
            try {
                MapsInitializer.a(this.g);
                IStreetViewPanoramaFragmentDelegate delegate = zzca.a(this.g, null).e4(new ObjectWrapper<>(this.g));
                this.f.a(new zzax(this.e, delegate));
                // Queued callbacks go to this.a rather than to the new zzax directly, so they
                // reach it only if the listener stored it there; clearing h afterwards delivers
                // each callback once.
                for (OnStreetViewPanoramaReadyCallback callback : this.h) {
                    this.a.b(callback);
                }
                this.h.clear();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            } catch (GooglePlayServicesNotAvailableException ignored) {
                // Without Play services the delegate is simply not created.
            }
        }
    }
}
