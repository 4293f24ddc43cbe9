/*
 * Single-button dialog labelled OK that passes each button click to onOkClickedListener, whose
 * default only dismisses the dialog.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import velrato.android.virtuagym.pro.lasalle45.R

abstract class OkDialog(context: Context) : SingleButtonDialog(context) {
    interface OkClickedListener {
        fun onOkClicked(dialog: Dialog?)
    }

    /**
     * Assigning a new listener drops the default dismiss, so a replacement must dismiss the dialog
     * itself if needed.
     */
    var onOkClickedListener: OkClickedListener = object : OkClickedListener {
        override fun onOkClicked(dialog: Dialog?) {
            dialog?.dismiss()
        }
    }

    override fun onButtonClicked(dialog: Dialog) {
        onOkClickedListener.onOkClicked(dialog)
    }

    override val buttonTextResId: Int
        get() = R.string.dialog_button_ok
}
