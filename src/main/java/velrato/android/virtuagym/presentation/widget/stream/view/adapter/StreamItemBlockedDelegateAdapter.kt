/*
 * Renders a stream row whose content is blocked. It inflates the shared base stream layout and
 * lets the base view holder bind the item first. It then disables the card and passes the like,
 * comment, likers and menu controls to setGone. The main text becomes a blocked-content string in
 * italics, and the profile image becomes a neutral icon.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.adapter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setTextStyle
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view.StreamItemBaseViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.view_holder_stream_item_base.view.*

class StreamItemBlockedDelegateAdapter(val itemCount: () -> Int) :
    ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_stream_item_base)
        return StreamItemBlockedViewHolder(view)
    }

    // The casts are unchecked, so this delegate must only receive StreamItem entries and holders
    // it created; anything else throws ClassCastException.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as StreamItemBlockedViewHolder).bind(item as StreamItem)
    }

    // This is an inner class so bind can call the outer adapter's itemCount lambda.
    inner class StreamItemBlockedViewHolder(view: View) :
        StreamItemBaseViewHolder(view) {

        override fun bind(item: StreamItem) {
            // The base bind runs first, so the card and action settings below override whatever it
            // applied to this row.
            super.bind(item)
            itemView.card.isEnabled = false
            itemView.like_touch_area.setGone()
            itemView.like_icon.setGone()
            itemView.state_liked.setGone()
            itemView.number_of_likes.setGone()
            itemView.comment_touch_area.setGone()
            itemView.comment_icon.setGone()
            itemView.number_of_comments.setGone()
            itemView.likers_button.setGone()
            itemView.menu_icon.setGone()
            // itemCount is evaluated on every bind, so the shadow follows the list size at bind
            // time, not at adapter creation.
            updateBottomShadow(itemCount())
        }

        /**
         * This replaces the base main text with a fixed string, so the blocked item's own text is
         * never shown here.
         */
        override fun bindMainText() {
            itemView.stream_main_text.text =
                itemView.context.getString(R.string.user_content_is_blocked)
            itemView.stream_main_text.setTextStyle(Typeface.ITALIC)
        }

        override fun bindProfileImage() {
            itemView.user_profile_image.setImageResource(R.drawable.ic_gender_neutral)
        }
    }
}
