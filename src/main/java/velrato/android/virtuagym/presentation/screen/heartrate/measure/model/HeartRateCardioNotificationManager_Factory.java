/*
 * Dagger factory whose get throws NullPointerException on every call instead of returning an
 * instance.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class HeartRateCardioNotificationManager_Factory implements Factory {

    @Override
    public Object get() {
        throw null;
    }
}
