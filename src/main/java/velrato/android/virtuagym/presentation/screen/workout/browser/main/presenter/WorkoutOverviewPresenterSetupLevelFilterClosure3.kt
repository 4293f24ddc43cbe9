/*
 * Turns one difficulty into a bottom-sheet filter option, but first asks the presenter's filter
 * interactor how many workouts match a filter of that difficulty alone.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.activity_core.data.workout.WorkoutFilter
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

internal class WorkoutOverviewPresenterSetupLevelFilterClosure3(private val presenter: WorkoutOverviewPresenter) : suspend (Difficulty) -> BottomSheetFilterOptionItem? {
    // Builds an option item only when at least one workout matches the difficulty
    override suspend fun invoke (difficulty: Difficulty): BottomSheetFilterOptionItem? {
        val resultsSize = presenter.filterRetrieveInteractor.countWorkoutItemsByFilter(WorkoutFilter(difficulties = listOf(difficulty)))
        // The option's uniqueId is the difficulty id widened to Long, and its name is the string
        // looked up from titleResId.
        return if (resultsSize > 0) BottomSheetFilterOptionItem(
                uniqueId = difficulty.id.toLong(),
                name = presenter.resourceRetriever.getString(difficulty.titleResId)
        ) else null
    }
}
