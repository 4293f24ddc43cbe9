/*
 * Dagger factory that supplies the length unit system by reading the app-wide preferences on every
 * call, so a changed setting is seen by the next get(). The static method does the work, and get()
 * passes it the stored module, which is only null-checked and never otherwise read.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.domain.unitsystem.LengthUnitSystem;

import java.util.Objects;

@DaggerGenerated
public final class UnitModule_ProvideLengthUnitSystemFactory
    implements Factory<LengthUnitSystem> {
  private final UnitModule module;

  public UnitModule_ProvideLengthUnitSystemFactory(UnitModule module) {
    this.module = module;
  }

  public static LengthUnitSystem provideLengthUnitSystem(final UnitModule module) {
    Objects.requireNonNull(module);
    LengthUnitSystem lengthUnitSystem;
    // A true isMetric preference gives METRIC and false gives IMPERIAL; both are enum constants,
    // so the null check on return cannot fail.
    if (VelratoAppBase.Companion.getPrefs().getIsMetric()) {
      lengthUnitSystem = LengthUnitSystem.METRIC;
    } else {
      lengthUnitSystem = LengthUnitSystem.IMPERIAL;
    }
    return Objects.requireNonNull(lengthUnitSystem, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LengthUnitSystem get() {
    return provideLengthUnitSystem(module);
  }
}
