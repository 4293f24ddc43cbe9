/*
 * Turns a click on the schedule screen into one of two actions on the ScheduleWorkoutActivity it
 * holds. One sends the chosen dates, weekdays and user weights to the activity's presenter. The
 * other shows a month calendar bottom sheet set to the current start date. All values are read
 * from the activity at click time, not when the listener is built.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.presentation.screen.workout.ScheduleOptions
import velrato.android.virtuagym.pro.lasalle45.R

// Action 0 schedules the workout, any other action opens the start date picker.
class WorkoutScheduleClickListener(val activity: ScheduleWorkoutActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Selected days come from the day selector widget as it stands at the click. The
                // weights come from the activity's launch intent under extra_workout_user_weights.
                activity.presenter.scheduleWorkout(
                    ScheduleOptions(
                        startDate = activity.startDate,
                        endDate = activity.endDate,
                        selectedDays = activity.findViewById<DaySelectorWidget>(R.id.workout_days_widget).selectedDays,
                        userWeights = activity.intent.getSerializableExtra("extra_workout_user_weights") as List<UserWeight>
                    )
                )
            }
            else -> {
                // The picker gets the current start date and a ShowDatePickerDialogListener built
                // on the same activity.
                val fragment = MonthCalendarBottomSheetFragment.newInstance(activity.startDate, ShowDatePickerDialogListener(activity))
                // The sheet is shown with a haptic cue, anchored on the activity's root_view
                // layout.
                fragment.showFragmentWithHaptic(activity.findViewById<ConstraintLayout>(R.id.root_view))
            }
        }
    }
}
