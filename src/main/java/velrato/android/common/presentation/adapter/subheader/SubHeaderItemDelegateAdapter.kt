/*
 * Supplies the view holder for sub-header rows: onCreateViewHolder inflates
 * view_holder_sub_header, and onBindViewHolder writes the item's string resource into its
 * header_title TextView.
 */
package velrato.android.common.presentation.adapter.subheader

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.lasalle45.R

class SubHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return parent.inflate(R.layout.view_holder_sub_header).let {
            SubHeaderItemViewHolder(it)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts throw if this delegate is registered under a viewType whose items or holders
        // are not sub-header ones.
        val viewHolder = holder as SubHeaderItemViewHolder
        val subHeaderItem = item as SubHeaderItem

        viewHolder.itemView.findViewById<TextView>(R.id.header_title).setText(subHeaderItem.titleResId)
    }
}
