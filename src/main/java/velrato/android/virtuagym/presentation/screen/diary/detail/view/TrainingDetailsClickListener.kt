/*
 * Click listener that picks its action by a type fixed at construction. Type 0 asks the presenter
 * to finish the training, and any other value opens the workout details, tagged with the
 * TRAINING_DETAILS analytics screen.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.view.View
import velrato.android.common.data.analytics.AnalyticsScreen

class TrainingDetailsClickListener(
    private val activity: TrainingDetailsActivity,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // Finish training clicked
            0 -> activity.presenter.onFinishTrainingClicked()
            // Update workout image clicked
            else -> activity.presenter.showWorkoutDetails(true, AnalyticsScreen.TRAINING_DETAILS)
        }
    }
}
