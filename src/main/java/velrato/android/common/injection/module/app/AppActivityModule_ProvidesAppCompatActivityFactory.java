/*
 * Dagger factory for the AppCompatActivity binding of AppActivityModule; get() forwards through
 * the static providesAppCompatActivity and returns the same activity object the module holds, with
 * no cast.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import androidx.appcompat.app.AppCompatActivity;

@DaggerGenerated
public final class AppActivityModule_ProvidesAppCompatActivityFactory implements Factory<AppCompatActivity> {
  private final AppActivityModule module;

  public AppActivityModule_ProvidesAppCompatActivityFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return providesAppCompatActivity(module);
  }

  public static AppCompatActivity providesAppCompatActivity(AppActivityModule instance) {
    return instance.providesAppCompatActivity();
  }
}
