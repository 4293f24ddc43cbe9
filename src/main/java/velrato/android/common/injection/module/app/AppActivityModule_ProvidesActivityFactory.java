/*
 * Dagger factory returning AppActivityModule's activity typed as Activity; get() and the static
 * helper both forward to the module, which returns the activity it was constructed with.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.app.Activity;

@DaggerGenerated
public final class AppActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final AppActivityModule module;

  public AppActivityModule_ProvidesActivityFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static Activity providesActivity(AppActivityModule instance) {
    return instance.providesActivity();
  }
}
