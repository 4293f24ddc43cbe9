/*
 * Renders the header row of a group detail list: a trimmed description, a row of member avatars
 * sized to the screen width, and a divider with padding when neither is shown. onCreateViewHolder
 * inflates the layout and builds a ViewHolder whose constructor injects imageLoader,
 * groupDetailBus and clubFeatures, so those fields are ready on first bind. onBindViewHolder
 * resets the description views before setting them, because recycled holders keep state from
 * earlier items. Description expansion is set up after layout by a posted call to
 * enableDescriptionExpanding, and taps on the avatar row go to groupDetailBus with the bound item.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.repeat
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.group.detail.GroupDetailBus
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class GroupDetailHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewRoot = parent.inflate(R.layout.view_holder_group_header)
        return ViewHolder(viewRoot)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts assume this delegate only receives its own ViewHolder and a GroupHeaderItem;
        // any other type throws ClassCastException.
        val vh = holder as ViewHolder
        item as GroupHeaderItem

        // Stored on the holder so listeners that run later, such as the avatar row click, read the
        // item bound most recently.
        vh.item = item

        // add description and show more items
        val description = item.groupDescription?.trim()?.toString() ?: ""
        val textDescription = vh.itemView.findViewById(R.id.group_description) as TextView
        // Undoes the one-line collapse and the visible "more" label a recycled holder may still
        // carry from a previous bind.
        textDescription.maxLines = Integer.MAX_VALUE
        vh.itemView.findViewById<View>(R.id.group_description_more).setGone()
        if (description.isEmpty()) {
            textDescription.text = ""
            textDescription.setGone()
        }
        if (description.isNotEmpty()) {
            textDescription.text = description
            textDescription.setVisible()

            // add expand on click
            if (vh.item.isGroupJoined) {
                // Only joined groups get the collapsed description. The expand check is posted
                // because lineCount and layout are only meaningful after the text has been
                // measured.
                textDescription.maxLines = 1
                textDescription.post { ViewHolder.enableDescriptionExpanding(textDescription, vh) }
            }
        }

        // The member preview is built only when data segregation is off. When it is on,
        // the preview row is left untouched.
        if (!vh.clubFeatures.isEnabled("authtype.uses_data_segregation")) {
            // add the profile image(s) for joined members preview
            (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).removeAllViews()
            // The current user is counted on top of amountOfMembers when joined, so 5 members plus
            // a joined user gives 6.
            val amount = vh.item.amountOfMembers + if (vh.item.isGroupJoined) 1 else 0
            if (amount > 0) {
                // calculate how much images can fit on the screen, the rest are counted in an excess label
                val resources = vh.itemView.resources
                val contentMargin = resources.getDimensionPixelSize(R.dimen.keyline1)
                val space = resources.displayMetrics.widthPixels - contentMargin
                // Slots are the usable width divided by one avatar plus its margin, truncated. For
                // example, a width of 1080 with keyline1 48 and a picture size of 96 gives 1032 /
                // 144 = 7.16, so 7 slots.
                val maxImages = (space.toFloat() / (contentMargin + resources.getDimensionPixelSize(R.dimen.community_profile_picture_size))).toInt()
                (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).weightSum = maxImages.toFloat()
                // For 10 people and 7 slots this is 3; zero or negative means everyone fits and no
                // label is drawn.
                val excess = amount - maxImages

                repeat(maxImages) { index ->
                    if (maxImages == index + 1 && excess > 0) {
                        // add some label on the last view
                        val excessView = (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).inflate(R.layout.view_holder_group_header_item_excess, false)
                        // The label slot itself takes the place of one avatar, so it counts excess
                        // + 1: with excess 3, six avatars are shown and the label reads 4.
                        val label = (excess + 1).toString()
                        // Labels of five or more digits get a smaller text size to fit the slot.
                        if (label.length > 4) {
                            val textView = excessView.findViewById(R.id.label) as TextView
                            textView.textSize = 10f
                        }
                        (excessView.findViewById(R.id.label) as TextView).text = label
                        (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).addView(excessView)
                    } else {
                        val itemView = (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).inflate(R.layout.view_holder_group_header_item, false)
                        // Slots at or past amount are still added, but no image is set on them.
                        if (index < amount) {
                            val profileImage = itemView.findViewById(R.id.image) as RoundedImageView
                            // The members list can be shorter than amount, for example when the
                            // joined user is counted but not listed; those slots get the neutral
                            // drawable, but only if the list has at least one entry.
                            if (index < vh.item.members.size) {
                                val builder = vh.imageLoader.loadThumbnail(vh.item.members[index].avatar, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64)
                                builder.error(R.drawable.ic_gender_neutral)
                                builder.centerCrop()
                                builder.intoView(profileImage)
                            } else if (vh.item.members.size > 0) {
                                profileImage.setImageResource(R.drawable.ic_gender_neutral)
                            }
                        }
                        (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).addView(itemView)
                    }
                }

                (vh.itemView.findViewById(R.id.profile_image_items) as LinearLayout).setOnClickWithDefaultDelay {
                    // vh.item is read at click time, so the bus receives the item currently bound
                    // to this holder.
                    vh.groupDetailBus.onHeaderClicked(vh.item)
                }
            }
        }

        // This uses the same conditions as the description and avatar checks above. When neither
        // is shown, the divider and keyline padding keep the header from collapsing. The avatars
        // count as not shown when the club feature flag turns the preview off.
        if (item.groupDescription?.trim()?.toString()?.isEmpty() != false &&
            (vh.clubFeatures.isEnabled("authtype.uses_data_segregation") ||
                (item.amountOfMembers + if (item.isGroupJoined) 1 else 0) <= 0)) {
            // Both padding and divider are applied only when the header would otherwise show no
            // description and no avatars.
            vh.itemView.findViewById<View>(R.id.divider).setVisible()
            vh.itemView.setPadding(vh.itemView.resources.getDimensionPixelSize(R.dimen.keyline1),
                    vh.itemView.resources.getDimensionPixelSize(R.dimen.keyline1),
                    vh.itemView.resources.getDimensionPixelSize(R.dimen.keyline1),
                    vh.itemView.resources.getDimensionPixelSize(R.dimen.keyline1))
        } else {
            vh.itemView.findViewById<View>(R.id.divider).setGone()
        }
    }


    /**
     * Injection runs in the constructor, so the three lateinit services are set before any bind,
     * while item is set only by onBindViewHolder.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @Inject lateinit var imageLoader: ImageLoader
        @Inject lateinit var groupDetailBus: GroupDetailBus
        @Inject lateinit var clubFeatures: ClubFeatures

        lateinit var item: GroupHeaderItem

        init {
            Injector.viewComponent(view).inject(this@ViewHolder)
        }

        companion object {

            internal fun enableDescriptionExpanding(textDescription: TextView, vh: ViewHolder) {
                // Expansion is offered only when the text overflows maxLines or its first line is
                // ellipsized; otherwise the "more" label stays hidden as reset during bind.
                if (textDescription.lineCount > textDescription.maxLines || textDescription.layout.getEllipsisCount(0) > 0) {
                    // One listener is shared by the description and the "more" label; it animates
                    // maxLines up to 500 over 800 ms and then hides the label.
                    val listener = { _: View ->
                        val animation = ObjectAnimator.ofInt(vh.itemView.findViewById<TextView>(R.id.group_description), "maxLines", 500)
                        animation.duration = 800.toLong()
                        animation.start()
                        (vh.itemView.findViewById<BrandAwareTextView>(R.id.group_description_more)).setGone()
                    }
                    (vh.itemView.findViewById<TextView>(R.id.group_description)).setOnClickWithDefaultDelay(listener)
                    (vh.itemView.findViewById<BrandAwareTextView>(R.id.group_description_more)).setOnClickWithDefaultDelay(listener)
                    (vh.itemView.findViewById<BrandAwareTextView>(R.id.group_description_more)).setVisible()
                }
            }

        }

    }

}
