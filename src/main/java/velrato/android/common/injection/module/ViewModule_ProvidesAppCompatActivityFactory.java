/*
 * Dagger factory for ViewModule's AppCompatActivity; every get() runs the module's activity lookup
 * and casts the result, so a view hosted by an activity that is not an AppCompatActivity makes
 * get() throw ClassCastException.
 */
package velrato.android.common.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.appcompat.app.AppCompatActivity;

@DaggerGenerated
public final class ViewModule_ProvidesAppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final ViewModule module;

  public ViewModule_ProvidesAppCompatActivityFactory(ViewModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return providesAppCompatActivity(module);
  }

  public static AppCompatActivity providesAppCompatActivity(ViewModule instance) {
    return instance.providesAppCompatActivity();
  }
}
