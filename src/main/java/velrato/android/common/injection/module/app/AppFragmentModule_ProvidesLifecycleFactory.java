/*
 * Dagger factory for the fragment's own lifecycle, not its host activity's; get() forwards through
 * the static helper to AppFragmentModule, which reads fragment.lifecycle each time.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.lifecycle.Lifecycle;

@DaggerGenerated
public final class AppFragmentModule_ProvidesLifecycleFactory implements Factory<Lifecycle> {
  private final AppFragmentModule module;

  public AppFragmentModule_ProvidesLifecycleFactory(AppFragmentModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return providesLifecycle(module);
  }

  public static Lifecycle providesLifecycle(AppFragmentModule instance) {
    return instance.providesLifecycle();
  }
}
