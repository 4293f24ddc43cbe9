package velrato.android.virtuagym.presentation.screen.schedule.overview.presenter

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the filter options for the signed-in user, seeded with the filter model the view already
 * holds, which may be null.
 */
internal class SchedulePresenterStartInitialLoadLoadFiltersClosure1x1(
    private val presenter: SchedulePresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val interactor = presenter.interactor
        val userId = presenter.userDetails.prefsUserId
        val filterModel = presenter.view.getFilterModel()
        interactor.filterInteractor.loadFilterOptions(userId, filterModel)
    }
}
