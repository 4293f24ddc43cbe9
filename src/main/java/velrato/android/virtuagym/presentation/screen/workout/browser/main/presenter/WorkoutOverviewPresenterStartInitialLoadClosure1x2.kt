/*
 * Coroutine body that runs the presenter's goal filter setup, so that setup can suspend within the
 * scope it is launched in.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import kotlinx.coroutines.CoroutineScope

internal class WorkoutOverviewPresenterStartInitialLoadClosure1x2(private val presenter: WorkoutOverviewPresenter) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke (scope: CoroutineScope) {
        presenter.setupGoalFilter()
    }
}
