/*
 * Renders a message row from a StreamItemMessage using its own layout instead of the base stream
 * layout. Binding puts the item's icon and text on the no_content view and makes that view
 * visible.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItemMessage
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.view_holder_stream_item_message.view.*

class StreamItemMessageDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_stream_item_message)
        return StreamItemMessageViewHolder(view)
    }

    // This casts to StreamItemMessage, so only message entries may be routed to this delegate.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as StreamItemMessageViewHolder).bind(item as StreamItemMessage)
    }

    inner class StreamItemMessageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(item: StreamItemMessage) {
            // For the text, a string resource id wins, then the raw message, then an empty string.
            // For example, a null messageResId with message "x" shows "x".
            itemView.no_content.setContentText(item.iconResId,
                item.messageResId?.let { itemView.context.getString(it) } ?: item.message ?: "")
            // Visibility is set on every bind, so the view shows regardless of its earlier state.
            itemView.no_content.visibility = View.VISIBLE
        }

    }

}
