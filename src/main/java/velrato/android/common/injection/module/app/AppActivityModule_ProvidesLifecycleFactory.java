/*
 * Dagger factory for the activity's lifecycle; each get() forwards through the static helper to
 * AppActivityModule, which reads the lifecycle from the held activity on that call.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.lifecycle.Lifecycle;

@DaggerGenerated
public final class AppActivityModule_ProvidesLifecycleFactory implements Factory<Lifecycle> {
  private final AppActivityModule module;

  public AppActivityModule_ProvidesLifecycleFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public Lifecycle get() {
    return providesLifecycle(module);
  }

  public static Lifecycle providesLifecycle(AppActivityModule instance) {
    return instance.providesLifecycle();
  }
}
