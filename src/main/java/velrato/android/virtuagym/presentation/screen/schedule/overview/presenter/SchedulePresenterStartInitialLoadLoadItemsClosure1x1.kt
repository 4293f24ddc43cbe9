/*
 * Reloads the week's schedule items when invoked as a coroutine block, by calling the presenter's
 * loadWeekViewItems.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.presenter

import kotlinx.coroutines.CoroutineScope

internal class SchedulePresenterStartInitialLoadLoadItemsClosure1x1(
    private val presenter: SchedulePresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.loadWeekViewItems()
    }
}
