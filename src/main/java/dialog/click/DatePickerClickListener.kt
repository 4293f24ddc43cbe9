/*
 * Passes a click on a DatePickerDialog button to the dialog's listener, picked by mode; if no
 * listener is set, the click does nothing.
 */
package dialog.click

import android.view.View
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog

class DatePickerClickListener(
        val dialog: DatePickerDialog,
        val mode: Int
) : View.OnClickListener {

    // Mode 0 confirms the dialog, any other mode cancels it.
    override fun onClick(view: View) {
        if (mode == 0) {
            dialog.listener?.onOkClicked(dialog)
        } else {
            dialog.listener?.onCancelClicked(dialog)
        }
    }
}
