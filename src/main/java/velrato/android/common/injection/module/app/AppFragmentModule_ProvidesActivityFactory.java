/*
 * Dagger factory for the fragment's host Activity; get() forwards through the static helper to
 * AppFragmentModule, whose requireActivity call throws IllegalStateException when the fragment has
 * no host.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import android.app.Activity;

@DaggerGenerated
public final class AppFragmentModule_ProvidesActivityFactory implements Factory<Activity> {
  private final AppFragmentModule module;

  public AppFragmentModule_ProvidesActivityFactory(AppFragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static Activity providesActivity(AppFragmentModule instance) {
    return instance.providesActivity();
  }
}
