/*
 * Handles the distance picker: it stores the picked distance in the presenter's unit and fills in
 * the other stats, then refreshes the view and closes the picker.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.app.Dialog
import velrato.android.common.data.unit.Distance
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import java.util.concurrent.TimeUnit

class ActivityCardioDataPresenterOnDistanceHolderClickedClosure(val presenter: ActivityCardioDataPresenter) : OkCancelDialog.Listener {
    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }

    override fun onOkClicked(dialog: Dialog?) {
        val pickerDialog = dialog as UnitPickerDialog
        val distance = Distance(pickerDialog.getValue(), presenter.distanceUnit)
        val activity = presenter.activityInfo.activity!!
        activity.distance = distance
        // With a duration already set, only the stats are updated and the duration is kept.
        if (activity.duration.getTotalSeconds() > 0) {
            activity.updateStats()
        } else {
            // Without a duration, derive it from the distance at the current speed
            val velocityValue = activity.velocity.value
            if (velocityValue > 0.0f) {
                // Dividing the speed by 3600 gives distance per second. For example, distance 5 at
                // speed 10 gives 5 / (10/3600) = 1800 seconds after rounding.
                val secondsToTakeForDistance = Math.round(distance.value / (velocityValue / 3600)).toLong()
                val durationForDistance = Duration(secondsToTakeForDistance, TimeUnit.SECONDS)
                activity.duration = durationForDistance
                // Kcal is computed after the duration is set, so it uses the new value.
                activity.calories = presenter.calculateKcal()
                activity.updateStats()
            }
        }
        // With zero speed and zero duration, only the distance changes before this refresh.
        presenter.refreshView()
        pickerDialog.dismiss()
    }
}
