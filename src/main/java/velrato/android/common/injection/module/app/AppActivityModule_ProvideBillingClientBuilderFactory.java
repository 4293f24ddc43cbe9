/*
 * Dagger factory for the billing-client builder: get() calls the static helper, which asks the
 * module again, so every get() yields a separate BillingClient.Builder rather than a shared one.
 */
package velrato.android.common.injection.module.app;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import com.android.billingclient.api.BillingClient;

@DaggerGenerated
public final class AppActivityModule_ProvideBillingClientBuilderFactory implements Factory<BillingClient.Builder> {
  private final AppActivityModule module;

  public AppActivityModule_ProvideBillingClientBuilderFactory(AppActivityModule module) {
    this.module = module;
  }

  @Override
  public BillingClient.Builder get() {
    return provideBillingClientBuilder(module);
  }

  public static BillingClient.Builder provideBillingClientBuilder(AppActivityModule instance) {
    return instance.provideBillingClientBuilder();
  }
}
