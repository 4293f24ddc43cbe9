/*
 * Dagger module deriving context, activity and lifecycle from a view; the AppCompatActivity and
 * lifecycle providers build on the activity lookup.
 */
package velrato.android.common.injection.module

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import dagger.Module
import dagger.Provides

@Module
class ViewModule(private val view: View) {

    @Provides
    fun providesContext(): Context = view.context

    @Provides
    fun providesActivity(): Activity {
        var context = view.context
        // Unwraps ContextWrapper layers until an Activity appears; reaching a context that is not
        // a ContextWrapper throws ClassCastException.
        while (context !is Activity) context = (context as ContextWrapper).baseContext
        return context
    }

    @Provides
    fun providesAppCompatActivity(): AppCompatActivity = providesActivity() as AppCompatActivity

    @Provides
    fun providesLifecycle(): Lifecycle = providesAppCompatActivity().lifecycle
}
