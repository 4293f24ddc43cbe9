/*
 * Dagger factory for FragmentModule's context: get() and the static providesContext both defer to
 * the module, so each call reads the fragment's context again and throws while it is detached.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.content.Context;

@DaggerGenerated
public final class FragmentModule_ProvidesContextFactory implements Factory<Context> {
  private final FragmentModule module;

  public FragmentModule_ProvidesContextFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static Context providesContext(FragmentModule instance) {
    return instance.providesContext();
  }
}
