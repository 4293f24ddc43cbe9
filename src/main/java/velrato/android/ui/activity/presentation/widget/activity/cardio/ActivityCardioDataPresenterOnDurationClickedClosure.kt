/*
 * Handles the duration picker: it stores the picked duration, then clears or recomputes distance,
 * speed and kcal, then refreshes the view and closes the picker.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.app.Dialog
import velrato.android.common.data.unit.Distance
import velrato.android.common.data.unit.Velocity
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.duration.DurationPickerDialog

class ActivityCardioDataPresenterOnDurationClickedClosure(val presenter: ActivityCardioDataPresenter) : OkCancelDialog.Listener {

    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }

    override fun onOkClicked(dialog: Dialog?) {
        val activityInfo = presenter.activityInfo
        val activity = activityInfo.activity!!
        val durationPickerDialog = dialog as DurationPickerDialog
        val pickedDuration = durationPickerDialog.readDuration()
        activity.duration = pickedDuration
        if (pickedDuration.getTotalSeconds() == 0) {
            // A zero duration clears the kcal, distance and speed
            activity.calories = 0
            // updateStats runs here before distance and speed are zeroed.
            activity.updateStats()
            activity.distance = Distance(0f, presenter.distanceUnit)
            activity.velocity = Velocity(0f, presenter.velocityUnit)
        } else {
            if (activityInfo.definition.hasDistance) {
                // An existing distance wins. Distance is recomputed only when it is zero and a
                // speed is set, and neither happens for definitions without distance.
                if (activity.distance.value > 0) {
                    activity.updateStats()
                } else if (activity.velocity.value > 0) {
                    activity.recalculateDistance()
                }
            }

            // Runs after distance is settled, so the kcal uses the new duration and distance.
            activity.calories = presenter.calculateKcal()
            activity.updateStats()
        }

        presenter.refreshView()
        durationPickerDialog.dismiss()
    }
}
