/*
 * Inflates header rows of the connection overview and sets each title from the header item's
 * string resource id.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_connections_header_item.view.*

import javax.inject.Inject

class ConnectionHeaderItemDelegateAdapter @Inject constructor() : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_connections_header_item)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // The cast throws ClassCastException for any other holder, and the next line's cast does
        // the same for any item that is not a ConnectionListHeaderItem.
        with (holder as ViewHolder) {
            holder.item = item as ConnectionListHeaderItem
            holder.itemView.title.text = holder.itemView.resources.getString(holder.item.headerTitleResId)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Keeps the bound header on the holder so its title resource is available after binding.
         */
        lateinit var item: ConnectionListHeaderItem
    }

}
