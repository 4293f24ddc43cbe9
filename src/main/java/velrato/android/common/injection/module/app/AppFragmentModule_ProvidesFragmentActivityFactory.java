/*
 * Dagger factory for the fragment's host as a FragmentActivity; get() forwards to
 * AppFragmentModule, which calls requireActivity on every request, so it returns the current host
 * and throws while the fragment is detached.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.fragment.app.FragmentActivity;

@DaggerGenerated
public final class AppFragmentModule_ProvidesFragmentActivityFactory implements Factory<FragmentActivity> {
  private final AppFragmentModule module;

  public AppFragmentModule_ProvidesFragmentActivityFactory(AppFragmentModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return providesFragmentActivity(module);
  }

  public static FragmentActivity providesFragmentActivity(AppFragmentModule instance) {
    return instance.providesFragmentActivity();
  }
}
