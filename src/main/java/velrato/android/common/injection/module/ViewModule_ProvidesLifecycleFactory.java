/*
 * Dagger factory for ViewModule's lifecycle; get() reaches the module method, which finds the
 * view's activity and casts it before reading its lifecycle, so it fails wherever either lookup
 * fails.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.lifecycle.Lifecycle;

@DaggerGenerated
public final class ViewModule_ProvidesLifecycleFactory implements Factory<Lifecycle> {
  private final ViewModule module;

  public ViewModule_ProvidesLifecycleFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return providesLifecycle(module);
  }

  public static Lifecycle providesLifecycle(ViewModule instance) {
    return instance.providesLifecycle();
  }
}
