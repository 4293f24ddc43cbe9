/*
 * Dagger module exposing a fragment's host activity, context and lifecycle; the activity and
 * context providers use requireActivity and requireContext, so they throw while the fragment is
 * not attached.
 */
package velrato.android.common.injection.module.app

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import dagger.Module
import dagger.Provides

@Module
class AppFragmentModule(private val fragment: Fragment) {

    @Provides
    fun providesActivity(): Activity = fragment.requireActivity()

    @Provides
    fun providesFragmentActivity(): FragmentActivity = fragment.requireActivity()

    @Provides
    fun providesContext(): Context = fragment.requireContext()

    @Provides
    fun providesLifecycle(): Lifecycle = fragment.lifecycle
}
