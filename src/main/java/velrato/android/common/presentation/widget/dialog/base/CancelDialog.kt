/*
 * Single-button dialog whose button reads "cancel". A click goes to cancelListener when one is
 * set; otherwise the dialog cancels itself.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import velrato.android.virtuagym.pro.lasalle45.R

abstract class CancelDialog : SingleButtonDialog {
    interface Listener {
        fun onCancelClicked(dialog: Dialog)
    }

    constructor(context: Context) : super(context)

    override fun onButtonClicked(dialog: Dialog) {
        // A set listener replaces the default cancel, so it must close the dialog itself if that
        // is wanted.
        if (cancelListener != null) {
            cancelListener!!.onCancelClicked(dialog)
        } else {
            cancel()
        }
    }

    var cancelListener: Listener? = null

    public override val buttonTextResId: Int
        get() = R.string.cancel
}
