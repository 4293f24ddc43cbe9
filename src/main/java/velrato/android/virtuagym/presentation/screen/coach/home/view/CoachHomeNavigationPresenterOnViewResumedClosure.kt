/*
 * A suspend function object that, when invoked with a coroutine scope, runs the presenter's
 * membership irregularity check through its billing interactor.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.view

import kotlinx.coroutines.CoroutineScope

internal class CoachHomeNavigationPresenterOnViewResumedClosure(
    val presenter: CoachHomeNavigationPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.coachIabInteractor.checkForMembershipIrregularities()
    }
}
