/*
 * Passes a view click to one of the adapter listener's three callbacks, chosen by the type code
 * given at construction: 0 opens info, 1 is an item click, and any other value disables.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View

class ConnectionDeviceClickListener(
    val adapter: ConnectionDeviceItemDelegateAdapter,
    val holder: ConnectionDeviceItemDelegateAdapter.ViewHolder,
    val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> adapter.listener.onInfoClicked(holder.item)
            1 -> adapter.listener.onItemClicked(holder.item)
            else -> adapter.listener.onDisableClicked(holder.item)
        }
    }
}
