/*
 * Dagger factory that creates a new HeartRateCardioSquasher with no arguments on each get call and
 * caches none.
 */
package velrato.android.virtuagym.presentation.screen.heartrate.measure.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class HeartRateCardioSquasher_Factory implements Factory<HeartRateCardioSquasher> {

    public static final class InstanceHolder {
    }

    @Override
    public HeartRateCardioSquasher get() {
        return new HeartRateCardioSquasher();
    }
}
