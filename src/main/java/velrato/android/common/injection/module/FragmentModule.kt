/*
 * Dagger module exposing a fragment's context and lifecycle; providesContext uses requireContext,
 * so it throws while the fragment is detached.
 */
package velrato.android.common.injection.module

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import dagger.Module
import dagger.Provides

@Module
class FragmentModule(private val fragment: Fragment) {

    @Provides
    fun providesContext(): Context = fragment.requireContext()

    @Provides
    fun providesLifecycle(): Lifecycle = fragment.lifecycle
}
