/*
 * Dagger factory for ViewModule's context; get() goes through the static providesContext, which
 * returns the view's context as is, without unwrapping it to an activity.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.content.Context;

@DaggerGenerated
public final class ViewModule_ProvidesContextFactory implements Factory<Context> {
  private final ViewModule module;

  public ViewModule_ProvidesContextFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static Context providesContext(ViewModule instance) {
    return instance.providesContext();
  }
}
