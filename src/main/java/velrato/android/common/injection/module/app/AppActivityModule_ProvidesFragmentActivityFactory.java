/*
 * Dagger factory for the FragmentActivity binding; get() delegates through the static helper to
 * AppActivityModule, which returns its AppCompatActivity upcast, so one object backs this, the
 * Activity and the Context bindings.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.fragment.app.FragmentActivity;

@DaggerGenerated
public final class AppActivityModule_ProvidesFragmentActivityFactory implements Factory<FragmentActivity> {
  private final AppActivityModule module;

  public AppActivityModule_ProvidesFragmentActivityFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return providesFragmentActivity(module);
  }

  public static FragmentActivity providesFragmentActivity(AppActivityModule instance) {
    return instance.providesFragmentActivity();
  }
}
