/*
 * Starts six concurrent jobs in the caller's scope, one per filter, then suspends on awaitAll
 * before refreshing. If any job throws, awaitAll rethrows it and updateFilters is skipped. The
 * level job writes presenter.levelOptions directly, so presenter state is shared across the jobs.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.mapNotNullParallel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Loads all filter options in parallel and refreshes the filters once every one of them is done.
internal class WorkoutOverviewPresenterStartInitialLoadClosure(
    private val presenter: WorkoutOverviewPresenter
) : suspend (CoroutineScope) -> Unit {

    @Suppress("ComplexMethod", "LongMethod")
    override suspend fun invoke(scope: CoroutineScope) {
        listOf(
            scope.async(block = WorkoutOverviewPresenterStartInitialLoadClosure1x1(presenter)),
            scope.async(block = WorkoutOverviewPresenterStartInitialLoadClosure1x2(presenter)),
            scope.async { presenter.setupDurationFilter() },
            scope.async { presenter.setupEquipmentFilter() },
            scope.async {
                if (!presenter.hasLevelOptions) {
                    // Null results from the mapping are dropped, so fewer levels than
                    // Difficulty.values() may remain.
                    presenter.levelOptions = Difficulty.values().toList()
                        .mapNotNullParallel(WorkoutOverviewPresenterSetupLevelFilterClosure3(presenter))

                    // With fewer than two levels, for example just one, there is nothing to choose
                    // between, so the difficulty filter is not set up.
                    if (presenter.levelOptions.size >= 2) {
                        presenter.view.initDifficultyFilter()
                    }
                }
            },
            scope.async { presenter.setupCreatorFilter() }
        ).awaitAll()

        presenter.updateFilters()
    }
}
