/*
 * Handles a yes/no answer: on true it shows the size of the presenter's activities list, and on
 * false it does nothing.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

internal class TrainingDetailsPresenterAskToAddActivitiesToFuturePlanDaysSubscriptionClosure(
    private val presenter: TrainingDetailsPresenter
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        with(presenter) {
            if (result) {
                view.showRemovedCount(activities.size)
            }
        }
    }
}
