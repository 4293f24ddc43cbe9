/*
 * Renders a detail stream row. After the base view holder binds the item, the content padding is
 * cleared. A detail view is inflated and passed to setContent, then filled with a centre-cropped
 * thumbnail, the detail title and the message.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.view_holder_stream_item_base.view.*
import kotlinx.android.synthetic.main.widget_stream_detail_view.view.*

class StreamItemDetailDelegateAdapter(val itemCount: () -> Int) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_stream_item_base)
        return StreamItemDetailViewHolder(view)
    }

    // The casts are unchecked, so only StreamItem entries and holders from this delegate may
    // arrive here.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as StreamItemDetailViewHolder).bind(item as StreamItem)
    }

    inner class StreamItemDetailViewHolder(view: View) :
        StreamItemBaseViewHolder(view) {

        override fun bind(item: StreamItem) {
            super.bind(item)
            // Padding is zeroed before the new content goes in, so the detail view is not inset by
            // the container's padding.
            itemView.content.setPadding(0, 0, 0, 0)
            // A new detail view is inflated on every bind, including when a holder is recycled,
            // instead of reusing the view from the earlier bind.
            val imageView =
                View.inflate(itemView.context, R.layout.widget_stream_detail_view, null)
            setContent(imageView)
            // detail_image, detail_title and detail_text are looked up under itemView, so they
            // resolve only after setContent has placed the inflated view there.
            val builder = imageLoader.loadThumbnail(
                streamItem.socialUpdate.detailImage,
                ImageQualityPath.STREAM_ITEM_DETAIL_THUMB_220_220
            )
            builder.centerCrop()
            builder.intoView(itemView.detail_image)
            itemView.detail_title.text = streamItem.socialUpdate.detailTitle
            // The body text comes from the item's message, not from a separate detail field.
            itemView.detail_text.text = streamItem.socialUpdate.message
            // itemCount is read at bind time, so the shadow reflects the current list size.
            updateBottomShadow(itemCount())
        }
    }
}
