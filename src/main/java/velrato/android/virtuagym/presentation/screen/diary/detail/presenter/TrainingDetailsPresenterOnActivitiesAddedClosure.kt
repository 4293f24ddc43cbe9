/*
 * Runs after activities are added: it scrolls the view to the top, then builds a confirmation text
 * from the stored activity id and the view's selected day and shows it through the presenter.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.unit.Timestamp

internal class TrainingDetailsPresenterOnActivitiesAddedClosure(
    private val presenter: TrainingDetailsPresenter,
    private val activityId: Int
) : () -> Unit {
    override fun invoke() {
        presenter.view.scrollToTop()
        val timestamp: Timestamp = presenter.view.getSelectedDay()
        val message: String = presenter.confirmationTextFactory.getAddedActivitiesText(activityId, timestamp)
        presenter.showConfirmation(message)
    }
}
