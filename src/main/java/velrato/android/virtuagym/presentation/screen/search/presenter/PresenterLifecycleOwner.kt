/*
 * Lets lifecycle-aware observers bind to the presenter by returning the presenter's lifecycle as
 * this owner's lifecycle.
 */
package velrato.android.virtuagym.presentation.screen.search.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class PresenterLifecycleOwner(
    private val presenter: ExploreSearchPresenter,
) : LifecycleOwner {
    override fun getLifecycle(): Lifecycle = presenter.lifecycle
}
