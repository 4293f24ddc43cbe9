/*
 * Handles the kcal picker: it rounds the picked value, stores it as the activity's calories,
 * updates the stats, refreshes the view and closes the picker.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog

class ActivityCardioDataPresenterOnKcalHolderClickedListenerClosure(val presenter: ActivityCardioDataPresenter) : OkCancelDialog.Listener {
    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.cancel()
    }

    override fun onOkClicked(dialog: Dialog?) {
        val pickerDialog = dialog as UnitPickerDialog
        // Math.round on the picked float gives the nearest whole number. For example, 245.6
        // becomes 246.
        val newKcal = Math.round(pickerDialog.getValue())
        val activity = presenter.activityInfo.activity!!
        activity.calories = newKcal
        activity.updateStats()
        presenter.refreshView()
        pickerDialog.dismiss()
    }
}
