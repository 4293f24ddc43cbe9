/*
 * Suspend closure that makes the presenter's event item interactor mark event activities from the
 * past three months done; the scope argument goes unused.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.presenter

import kotlinx.coroutines.CoroutineScope

internal class DiaryPresenterMarkUndoneEventActivitiesDoneClosure(
    private val presenter: DiaryPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.diaryEventItemInteractor.markEventActivitiesInPast3MonthsDone()
    }
}
