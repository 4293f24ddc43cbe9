/*
 * Renders the compose card at the top of the community stream inside a RecyclerView.
 * onCreateViewHolder inflates the layout and builds a holder that injects its presenter, image
 * loader and accent colour and sets up the content-type spinner. onBindViewHolder routes card taps
 * to the presenter, loads the user's avatar and moves the spinner to the item's content type. The
 * holder's selectedPosition is shared with the spinner listener, which publishes only positions
 * that differ from it. Selections made in code first remove the listener and reattach it in a
 * later post, so they are not reported as user choices.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.compose.view

import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.model.CommunityStreamComposeItem
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.presenter.CommunityComposeItemPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_holder_home_community_compose.view.*

class CommunityComposeItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_home_community_compose)
        return CommunityComposeItemViewHolder(view)
    }

    // The casts assume this delegate only receives its own holder and item types; any other type
    // throws ClassCastException.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, item: ListItem) {
        viewHolder as CommunityComposeItemViewHolder
        item as CommunityStreamComposeItem

        viewHolder.itemView.card.setOnClickListener { viewHolder.presenter.onComposeClicked() }
        val membership = viewHolder.presenter.userDetails
        viewHolder.loadUserPicture(membership.avatarUrl)

        val contentType = item.contentType

        // The spinner index is the enum constant's position in values(), so the stream filter
        // string array must follow the same order. For example, the second ContentType selects
        // spinner index 1.
        for ((index, value) in SocialUpdateRequester.ContentType.values().withIndex()) {
            if (value == contentType) {
                viewHolder.setContentTypeSelection(index)
            }
        }
    }

    class CommunityComposeItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), CommunityComposeItemPresenter.View {
        @Inject lateinit var presenter: CommunityComposeItemPresenter
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var accentColor: AccentColor

        /**
         * Holds the spinner index last seen or set, and is read and written by the selection
         * listener. It starts at 0, the spinner's first entry.
         */
        var selectedPosition = DEFAULT_SELECTION

        init {
            // Injection must run first, because setSpinnerBackground reads the lateinit
            // accentColor and would throw before it is set.
            Injector.viewComponent(itemView).inject(this)
            setSpinnerBackground()
            // Cleared before the adapter is assigned so the spinner's initial selection is not
            // reported. That initial position also equals DEFAULT_SELECTION, which the listener
            // ignores anyway.
            itemView.content_type_selector.onItemSelectedListener = null
            val streamTypes = itemView.resources.getStringArray(R.array.view_holder_home_community_stream_filter_options)
            itemView.content_type_selector.adapter = ArrayAdapter(itemView.context, R.layout.view_holder_spinner_item_right, streamTypes)
            setSpinnerItemSelector()

            // Tapping the title opens the spinner dropdown as if the spinner itself had been
            // tapped.
            itemView.stream_title.setOnClickListener { itemView.content_type_selector.performClick() }
        }

        private fun setSpinnerBackground() {
            val background = itemView.content_type_selector.background
            background.tint(accentColor.getColor())
        }

        // Attaches the listener only after pending selection changes have been applied.
        private fun setSpinnerItemSelector() {
            itemView.content_type_selector.post {
                itemView.content_type_selector.onItemSelectedListener =
                    CommunityComposeItemDelegateAdapterCommunityComposeItemViewHolderSetSpinnerItemSelectorClosure1x1(this)
            }
        }

        /**
         * Called on every bind. Recording the index here means that, once the listener is back, it
         * sees an unchanged position and publishes nothing.
         */
        override fun setContentTypeSelection(selection: Int) {
            itemView.content_type_selector.onItemSelectedListener = null
            itemView.content_type_selector.setSelection(selection)
            selectedPosition = selection
            // Re-attach the listener once the new selection has been applied
            setSpinnerItemSelector()
        }

        /**
         * The avatar is fetched at the 220x220 community thumbnail quality and centre-cropped into
         * the compose card's picture view.
         */
        override fun loadUserPicture(userPicture: String) {
            imageLoader.loadThumbnail(userPicture, ImageQualityPath.COMMUNITY_THUMB_220_220)
                .centerCrop()
                .intoView(itemView.write_post_user_picture)
        }

        companion object {
            const val DEFAULT_SELECTION = 0
        }
    }
}
