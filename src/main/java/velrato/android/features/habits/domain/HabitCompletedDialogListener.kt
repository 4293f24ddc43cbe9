package velrato.android.features.habits.domain

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkDialog

/** OK on the habit completed dialog closes it. */
class HabitCompletedDialogListener : OkDialog.OkClickedListener {
    override fun onOkClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
