/*
 * Dagger factory that supplies the weight unit system from the app-wide preferences on every call,
 * with get() delegating to the static method. The stored module is only null-checked.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import velrato.android.common.VelratoAppBase;
import velrato.android.common.domain.unitsystem.WeightUnitSystem;

import java.util.Objects;

@DaggerGenerated
public final class UnitModule_ProvideWeightUnitSystemFactory
    implements Factory<WeightUnitSystem> {
  private final UnitModule module;

  public UnitModule_ProvideWeightUnitSystemFactory(UnitModule module) {
    this.module = module;
  }

  public static WeightUnitSystem provideWeightUnitSystem(final UnitModule module) {
    Objects.requireNonNull(module);
    WeightUnitSystem weightUnitSystem;
    // This reads isWeightMetric, a different preference from the one behind the length unit, so
    // weight and length can resolve to different systems; true gives METRIC and false gives
    // IMPERIAL.
    if (VelratoAppBase.Companion.getPrefs().isWeightMetric()) {
      weightUnitSystem = WeightUnitSystem.METRIC;
    } else {
      weightUnitSystem = WeightUnitSystem.IMPERIAL;
    }
    return Objects.requireNonNull(weightUnitSystem, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WeightUnitSystem get() {
    return provideWeightUnitSystem(module);
  }
}
