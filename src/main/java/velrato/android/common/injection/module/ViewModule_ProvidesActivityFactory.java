/*
 * Dagger factory returning ViewModule's activity; each get() repeats the module's
 * context-unwrapping walk, so nothing is cached between calls.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.app.Activity;

@DaggerGenerated
public final class ViewModule_ProvidesActivityFactory implements Factory<Activity> {
  private final ViewModule module;

  public ViewModule_ProvidesActivityFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static Activity providesActivity(ViewModule instance) {
    return instance.providesActivity();
  }
}
