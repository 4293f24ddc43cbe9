/*
 * Turns clicks on the current workout plan card into navigation through the card presenter's
 * navigator. Id 0 opens the workout overview at Timestamp.now() with a null second argument, while
 * any other id first checks whether the presenter has an active plan.
 */
package app.workoutplan.card

import android.view.View
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view.CurrentWorkoutPlanCard

class WorkoutPlanCardClickListener(
    private val id: Int,
    private val view: CurrentWorkoutPlanCard,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (id) {
            0 -> view.presenter.navigator
                .openWorkoutOverview(Timestamp.now(), null)
            else -> {
                // Opens the active plan if there is one, otherwise today's overview
                if (view.presenter.hasActivePlan) {
                    view.presenter.navigator.openCurrentWorkoutPlan()
                } else {
                    view.presenter.navigator
                        .openWorkoutOverview(Timestamp.now(), null)
                }
            }
        }
    }

}
