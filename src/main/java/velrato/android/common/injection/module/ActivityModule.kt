/*
 * Dagger module wrapping one AppCompatActivity and exposing it as Activity, as Context and through
 * its Lifecycle; DaggerActivityComponent calls it directly for the activity and the lifecycle.
 */
package velrato.android.common.injection.module

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: AppCompatActivity) {

    @Provides
    fun providesActivity(): Activity = activity

    @Provides
    fun providesContext(): Context = activity

    @Provides
    fun providesLifecycle(): Lifecycle = activity.lifecycle
}
