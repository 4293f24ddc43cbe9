/*
 * Dagger module exposing one AppCompatActivity under four types and through its lifecycle, plus a
 * billing-client builder bound to that activity.
 */
package velrato.android.common.injection.module.app

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.android.billingclient.api.BillingClient
import dagger.Module
import dagger.Provides

@Module
class AppActivityModule(private val activity: AppCompatActivity) {

    @Provides
    fun providesActivity(): Activity = activity

    @Provides
    fun providesAppCompatActivity(): AppCompatActivity = activity

    @Provides
    fun providesFragmentActivity(): FragmentActivity = activity

    @Provides
    fun providesContext(): Context = activity

    @Provides
    fun providesLifecycle(): Lifecycle = activity.lifecycle

    /**
     * Each call starts a new BillingClient.Builder from the activity, so every caller configures
     * and builds its own client.
     */
    @Provides
    fun provideBillingClientBuilder(): BillingClient.Builder = BillingClient.newBuilder(activity)
}
