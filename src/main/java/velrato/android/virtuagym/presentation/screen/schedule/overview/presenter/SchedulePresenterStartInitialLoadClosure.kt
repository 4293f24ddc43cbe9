/*
 * Runs the presenter's initial load as a suspend block. Filter loading starts first and runs
 * alongside any item loading, and the filter state is refreshed only after both finish.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class SchedulePresenterStartInitialLoadClosure(
        private val presenter: SchedulePresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val filterLoadJob = scope.async(block = SchedulePresenterStartInitialLoadLoadFiltersClosure1x1(presenter))
        // Items are only loaded up front when the schedule feature is off.
        if (!presenter.clubFeatures.hasScheduleFeature()) {
            scope.async(block = SchedulePresenterStartInitialLoadLoadItemsClosure1x1(presenter)).await()
        }
        filterLoadJob.await()
        // Must follow the await on the line above, so the update sees the loaded filters.
        presenter.updateFilterState()
    }
}
