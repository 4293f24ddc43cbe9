/*
 * Dagger factory for AppActivityModule's context binding; get() forwards to the module, whose
 * context is the activity itself, so callers receive the activity as their Context.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.content.Context;

@DaggerGenerated
public final class AppActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final AppActivityModule module;

  public AppActivityModule_ProvidesContextFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static Context providesContext(AppActivityModule instance) {
    return instance.providesContext();
  }
}
