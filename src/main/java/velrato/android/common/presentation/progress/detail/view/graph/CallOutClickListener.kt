/*
 * Forwards a tap on a callout control to that callout's current listener: PRIMARY_ACTION calls
 * onEdit, and any other action calls onDelete.
 */
package velrato.android.common.presentation.progress.detail.view.graph

import android.view.View

class CallOutClickListener(
    private val callout: CallOut,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            CallOut.PRIMARY_ACTION -> callout.listener?.onEdit()
            else -> callout.listener?.onDelete()
        }
    }
}
