/*
 * Renders a stream row whose content is the item's message in a highlighted text view. After the
 * base view holder binds the item, a highlighted text view is inflated, handed to setContent and
 * filled with the message. Unlike the detail row, the content padding is left untouched.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.widget_highlighted_text_view.view.*

class StreamItemHighlightedTextDelegateAdapter(val itemCount: () -> Int) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_stream_item_base)
        return StreamItemHighlightedTextViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as StreamItemHighlightedTextViewHolder).bind(item as StreamItem)
    }

    inner class StreamItemHighlightedTextViewHolder(view: View) :
        StreamItemBaseViewHolder(view) {

        override fun bind(item: StreamItem) {
            super.bind(item)
            // A new text view is inflated on each bind, so a recycled holder gets fresh content
            // instead of its earlier view.
            val textView = View.inflate(
                itemView.context,
                R.layout.widget_highlighted_text_view,
                null
            )
            setContent(textView)
            // highlighted_text is found under itemView, so this lookup only works after setContent
            // has attached the inflated view.
            itemView.highlighted_text.text = streamItem.socialUpdate.message
            // itemCount is called here, so the shadow uses the list size at bind time.
            updateBottomShadow(itemCount())
        }
    }
}
