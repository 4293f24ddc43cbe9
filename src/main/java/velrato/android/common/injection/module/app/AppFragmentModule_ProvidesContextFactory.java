/*
 * Dagger factory for the fragment's Context; get() calls the static providesContext, which asks
 * AppFragmentModule, so each call runs requireContext afresh and fails if the fragment is
 * detached.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.content.Context;

@DaggerGenerated
public final class AppFragmentModule_ProvidesContextFactory implements Factory<Context> {
  private final AppFragmentModule module;

  public AppFragmentModule_ProvidesContextFactory(AppFragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static Context providesContext(AppFragmentModule instance) {
    return instance.providesContext();
  }
}
