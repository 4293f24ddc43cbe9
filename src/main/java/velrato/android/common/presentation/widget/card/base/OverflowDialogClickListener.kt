/*
 * Overflow dialog click handler: it closes the dialog, then passes the tapped item's index to the
 * card's overflow listener.
 */
package velrato.android.common.presentation.widget.card.base

import android.content.DialogInterface

class OverflowDialogClickListener(val overflowListener: BaseCardView.OnOverflowClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        overflowListener.listener.onItemClicked(which)
    }
}
