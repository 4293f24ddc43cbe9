/*
 * Turns click values delivered through an RxJava Action1 into presenter reactions picked by the
 * fixed type, reading the presenter's user details, view and navigator, and opening workout
 * details at the date the view reports as selected.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import rx.functions.Action1

// Type 0 handles a click on a workout item, any other type a click on "create workout".
class WorkoutOverviewClickAction(val presenter: WorkoutOverviewPresenter, val type: Int) : Action1<Any> {
    override fun call(t: Any?) {
        when (type) {
            0 -> {
                val workoutListItem = t as WorkoutPreviewListItem
                val elraLorLocalId = workoutListItem.elraLorLocalId
                // A pro-only workout opens only for pro members; anyone else gets the upgrade
                // prompt instead.
                if (workoutListItem.isProOnly && !presenter.userDetails.isProMember()) {
                    presenter.view.showWorkoutViewUpgradePrompt()
                } else {
                    presenter.navigator.openWorkoutDetail(
                        elraLorLocalId,
                        Timestamp.fromMillis(presenter.view.getSelectedDateMillis())
                    )
                }
            }
            else -> {
                // Throws ClassCastException if anything other than Unit is emitted.
                t as Unit
                presenter.onCreateWorkoutClicked()
            }
        }
    }
}
