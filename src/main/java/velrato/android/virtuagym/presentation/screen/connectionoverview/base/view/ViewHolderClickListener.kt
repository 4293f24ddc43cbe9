/*
 * Routes a click on a Google Fit row to the holder's listener: action 0 calls onConnectClicked,
 * and any other value dismisses the tip.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View

class ViewHolderClickListener(
    val viewHolder: ConnectionGoogleFitItemDelegateAdapter.ViewHolder,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> viewHolder.listener.onConnectClicked()
            else -> viewHolder.listener.onTipDismissed()
        }
    }
}
