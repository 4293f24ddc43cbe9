/*
 * Dagger-marked raw Factory named for a progress navigator; its get() throws a
 * NullPointerException and so yields no object.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Objects;

@DaggerGenerated
public final class TrainingNavigationModule_ProvideProgressNavigatorFactory
    implements Factory {
  @Override
  public Object get() {
    Objects.requireNonNull(null);
    throw null;
  }
}
