/*
 * Dagger members injector for the zone info view; injectMembers throws NullPointerException on
 * every call, so nothing is injected.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measurement.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class HeartRateZoneInfoView_MembersInjector implements MembersInjector<HeartRateZoneInfoView> {
    @Override // dagger.MembersInjector
    public void injectMembers(HeartRateZoneInfoView heartRateZoneInfoView) {
        throw null;
    }
}
