/*
 * Routes a click to the given OkCancelDialog's listener: action CANCEL (0) calls onCancelClicked
 * and any other value calls onOkClicked. Nothing happens while the listener is null.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.view.View

class OkCancelClickListener(private val dialog: OkCancelDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            CANCEL -> 													// pipe along the cancel event
                dialog.listener?.onCancelClicked(dialog)
            else -> 													// pipe along the ok event
                dialog.listener?.onOkClicked(dialog)
        }
    }

    companion object {
        const val CANCEL = 0
    }
}
