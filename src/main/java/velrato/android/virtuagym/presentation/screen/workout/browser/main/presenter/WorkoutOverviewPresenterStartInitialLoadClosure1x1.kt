/*
 * Starts the screen's first load inside a coroutine: it shows the loader, then either loads the
 * workouts directly or reapplies search text the view already holds.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import kotlinx.coroutines.CoroutineScope

internal class WorkoutOverviewPresenterStartInitialLoadClosure1x1(private val presenter: WorkoutOverviewPresenter) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke (scope: CoroutineScope) {
        presenter.view.showLoader()
        if (presenter.view.getSearchText().isNullOrEmpty()) {
            presenter.loadWorkouts()
        } else {
            presenter.view.getSearchText()?.let {
                presenter.view.applySearchQuery(it)
            }
        }
    }
}
