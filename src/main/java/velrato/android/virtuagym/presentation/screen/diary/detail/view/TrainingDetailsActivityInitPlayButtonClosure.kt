/*
 * Click handler for the play button. When the presenter's diary items are not empty, it opens the
 * activity player on the first item. Completion is enabled unless the view is in the EXTERNAL
 * display state. Only when completion is enabled and the heart-rate session is activating or
 * pending a record is the heart rate service sent a stop command.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.view.View
import velrato.android.features.heartrate.domain.model.HeartRateSessionState
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter

internal class TrainingDetailsActivityInitPlayButtonClosure(
    private val activity: TrainingDetailsActivity
) : (View) -> Unit {
    override fun invoke(clickedView: View) {
        with(activity.presenter) {
            (diaryItems as ArrayList<ActivityDiaryDayItem>).let {
                if (it.isNotEmpty()) {
                    val isCompletionEnabled =
                        view.state != TrainingDetailsPresenter.DisplayState.EXTERNAL
                    // Only the first item is opened. With an empty list nothing happens, and no
                    // stop command is sent.
                    openActivityPlayer(it[0], isCompletionEnabled)
                    // Stop the heart rate session service while it is still activating or pending a record
                    val serviceStatesEligibleToStop = arrayOf(
                        HeartRateSessionState.SessionState.ACTIVATING,
                        HeartRateSessionState.SessionState.ACTIVE_PENDING_RECORD
                    )
                    val isEligibleState = serviceStatesEligibleToStop.contains(heartRateSessionState.sessionState)
                    if (isCompletionEnabled && isEligibleState) {
                        // Inside the with block, this is the presenter, so its activity property
                        // supplies the context for the command.
                        ZallaFenHeartRateSessionService.sendStopCommand(this.activity)
                    }
                }
            }
        }
    }
}
