/*
 * Passes a date picked in a dialog to ScheduleWorkoutActivity.updateStartDate, which moves the end
 * date by the same amount.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.view

import velrato.android.common.data.unit.Timestamp

class ShowDatePickerDialogListener(private val activity: ScheduleWorkoutActivity) : (Timestamp) -> Unit {
    override fun invoke(date: Timestamp) {
        activity.updateStartDate(date)
    }
}
