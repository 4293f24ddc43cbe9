/*
 * Routes presenter results to screen reactions using an integer type fixed at construction. Type 0
 * reads the payload as a Timestamp and reloads only when it falls on the selected day. Type 1
 * always reloads. Type 2 shows a confirmation built from a removal count, then reloads. Every
 * other type reads the payload as a Throwable. Each branch casts the untyped payload, so pairing a
 * type with the wrong payload throws ClassCastException.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.diary.detail.model.ActivityDiaryDayFuturePlanDayRemoveInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import rx.functions.Action1

class TrainingDetailsPresenterCallback(
    private val presenter: TrainingDetailsPresenter,
    private val type: Int
) : Action1<Any?> {
    override fun call(o: Any?) {
        when (type) {
            // Reload when the update concerns the shown day
            0 -> {
                val timestamp = o as Timestamp
                if (timestamp.isSameDay(presenter.view.getSelectedDay())) {
                    // The flag is set before loadItems is called, so it is already true when the
                    // reload starts.
                    presenter.overflowDetected = true
                    presenter.loadItems(false)
                }
            }

            // Reload after the items changed
            1 -> {
                presenter.loadItems(false)
            }

            // Future plan days removed
            2 -> {
                // The count fills the string resource's format placeholder; for example, 3 gives
                // the message with 3 substituted in.
                val deletedActivitiesCount = o as Int
                val message = presenter.confirmationTextFactory.resourceRetriever
                    .getString(R.string.confirmation_removed_activities_future_plan_days)
                    .format(deletedActivitiesCount)
                presenter.view.showMessage(message)
                presenter.loadItems(false)
            }

            // Removing future plan days failed
            else -> {
                val error = o as Throwable
                // Only this exception type changes the screen, by showing the finish button; any
                // other error is dropped without a message.
                if (error is ActivityDiaryDayFuturePlanDayRemoveInteractor.UnsupportedActionRemoveFutureSupersetsException) {
                    presenter.view.showFinishButton()
                }
            }
        }
    }
}
