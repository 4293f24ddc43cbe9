/*
 * Receives a removal state and shows its slugs as selected items only when its similarActivities
 * list is non-empty. An empty list leaves the view untouched.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayFuturePlanDayRemoveInteractor

internal class TrainingDetailsPresenterAskToRemoveSimilarActivitiesFromFuturePlanDaysClosure(
    private val presenter: TrainingDetailsPresenter
) : (ActivityDiaryDayFuturePlanDayRemoveInteractor.RemovalState) -> Unit {

    override fun invoke(removalState: ActivityDiaryDayFuturePlanDayRemoveInteractor.RemovalState) {
        with(presenter) {
            if (removalState.similarActivities.isNotEmpty()) {
                // Shows the slugs of the removed activities, while the check above uses similarActivities.
                view.showSelectedItems(removalState.slugs)
            }
        }
    }
}
