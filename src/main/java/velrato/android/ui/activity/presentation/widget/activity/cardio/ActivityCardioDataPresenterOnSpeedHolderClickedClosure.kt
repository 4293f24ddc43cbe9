/*
 * Handles the speed picker: it stores the picked speed in the presenter's unit, recomputes
 * distance or duration, then refreshes the view and closes the picker.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.app.Dialog
import velrato.android.common.data.unit.Velocity
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import java.util.concurrent.TimeUnit

class ActivityCardioDataPresenterOnSpeedHolderClickedClosure(val presenter: ActivityCardioDataPresenter) : OkCancelDialog.Listener {
    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }

    override fun onOkClicked(dialog: Dialog?) {
        val pickerDialog = dialog as UnitPickerDialog
        val speedPicked = pickerDialog.getValue()
        val activity = presenter.activityInfo.activity!!
        val velocity = Velocity(speedPicked, presenter.velocityUnit)
        activity.velocity = velocity
        // With a duration set, the distance follows from speed and duration, and the duration is
        // kept.
        if (activity.duration.getTotalSeconds() > 0) {
            activity.recalculateDistance()
        } else {
            // Without a duration, derive it from the distance at the picked speed
            val distanceValue = activity.distance.value
            // Guarded on distance and speed; a picked speed of zero leaves the duration unset.
            if (distanceValue > 0 && activity.velocity.value > 0) {
                val velocityValue = activity.velocity.value
                // toInt truncates. For example, 5 / 12 * 3600 = 1500 seconds, and 1 / 7 * 3600 =
                // 514.28 becomes 514.
                val secondsToTakeAtSpeed = (distanceValue / velocityValue * (60 * 60)).toInt()
                val durationAtSpeed = Duration(secondsToTakeAtSpeed.toLong(), TimeUnit.SECONDS)
                activity.duration = durationAtSpeed
                // Kcal follows the new duration.
                activity.calories = presenter.calculateKcal()
                activity.updateStats()
            }
        }

        // Refreshes even when the guard left duration and distance unchanged.
        presenter.refreshView()
        pickerDialog.dismiss()
    }
}
