/*
 * Dagger factory for FragmentModule's lifecycle: get() forwards to the static providesLifecycle,
 * which calls the module, so each get() reads the fragment's lifecycle instead of caching one.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.lifecycle.Lifecycle;

@DaggerGenerated
public final class FragmentModule_ProvidesLifecycleFactory implements Factory<Lifecycle> {
  private final FragmentModule module;

  public FragmentModule_ProvidesLifecycleFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return providesLifecycle(module);
  }

  public static Lifecycle providesLifecycle(FragmentModule instance) {
    return instance.providesLifecycle();
  }
}
