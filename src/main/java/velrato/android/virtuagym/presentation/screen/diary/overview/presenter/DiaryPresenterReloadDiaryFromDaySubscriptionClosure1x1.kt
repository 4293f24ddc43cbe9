/*
 * Suspend closure that holds a day and optional modified-activities data, and on invoke has the
 * presenter load the initial diary days from them; the scope argument goes unused.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import kotlinx.coroutines.CoroutineScope

internal class DiaryPresenterReloadDiaryFromDaySubscriptionClosure1x1(
    private val presenter: DiaryPresenter,
    private val timestamp: Timestamp,
    private val diaryModifiedData: DiaryModifiedActivitiesData?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.loadInitialDiaryDays(timestamp, diaryModifiedData)
    }
}
