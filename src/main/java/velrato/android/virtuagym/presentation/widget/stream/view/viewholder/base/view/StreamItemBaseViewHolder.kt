/*
 * Binds one activity-stream entry to a recycled row: avatar, name, staff badge, report menu, main
 * text with an optional in-app link, like and comment counts, and tap targets. bind stores the
 * entry in streamItem, shows or hides each optional part, installs listeners built around this
 * holder, and only then attaches itself to the injected presenter. After that the presenter drives
 * the like flow through the View callbacks; each one replaces streamItem and redraws the like
 * icon, the count and the likers button from it. The listener objects receive this holder and
 * reach the presenter through it.
 */
package velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.view

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setTextStyle
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.image.RoundedImageView
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.reporting.ReportPresenter
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.view.viewholder.base.presenter.StreamItemBasePresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

open class StreamItemBaseViewHolder(view: View) : RecyclerView.ViewHolder(view), StreamItemBasePresenter.View {

    init {
        // Fills the @Inject fields below; this must happen before any bind call reads them.
        Injector.viewComponent(view).inject(this)
    }

    @Inject lateinit var deeplinkHandler: DeeplinkHandler
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var presenter: StreamItemBasePresenter
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var reportPresenter: ReportPresenter

    /**
     * Set by bind and by every presenter callback that passes an item; reading it before the first
     * bind throws.
     */
    lateinit var streamItem: StreamItem

    /**
     * Loads the 64x64 stream thumbnail of the author's avatar, center-cropped; open so subclasses
     * can change how the avatar is drawn.
     */
    open fun bindProfileImage() {
        val builder = imageLoader
                .loadThumbnail(streamItem.socialUpdate.userAvatar, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64)
        builder.centerCrop()
        builder.intoView(itemView.findViewById<RoundedImageView>(R.id.user_profile_image))
    }

    open fun bind(streamItem: StreamItem) {
        this.streamItem = streamItem
        bindProfileImage()

        // An empty display name shows as "-" so the row never has a blank name.
        itemView.findViewById<TextView>(R.id.username).text = streamItem.socialUpdate.userDisplayName.ifEmpty { "-" }

        if (streamItem.socialUpdate.isPostedByEmployee) {
            val color = accentColor.getColor()
            val backgroundColor = ColorDrawable(color)
            // Scales the accent color's alpha by 50/255, so a fully opaque accent becomes a faint
            // tint behind the staff badge.
            backgroundColor.alpha = 50

            itemView.findViewById<BrandAwareTextView>(R.id.staff).backgroundTintList = ColorStateList.valueOf(backgroundColor.color)
            itemView.findViewById<BrandAwareTextView>(R.id.staff).setVisible()
        } else {
            itemView.findViewById<BrandAwareTextView>(R.id.staff).setGone()
        }

        // The report menu appears only on entries by other users that are also marked reportable;
        // otherwise the icon is hidden.
        if (streamItem.socialUpdate.userId != userDetails.localUserId.toLong() && streamItem.canBeReported) {
            itemView.findViewById<ImageView>(R.id.menu_icon).setVisible()
            itemView.findViewById<ImageView>(R.id.menu_icon).setOnClickWithDefaultDelay {
                val popup = PopupMenu(itemView.context, itemView.findViewById<ImageView>(R.id.menu_icon))
                popup.menuInflater.inflate(R.menu.menu_report_item, popup.menu)
                popup.menu.findItem(R.id.menu_report).isVisible = true
                popup.setOnMenuItemClickListener(StreamItemReportClickListener(this))
                popup.show()
            }
        } else {
            itemView.findViewById<ImageView>(R.id.menu_icon).setGone()
        }

        bindMainText()

        // A null highlighted text becomes "", and indexOf("") is 0, so the span then covers
        // nothing.
        val highlightedText = streamItem.socialUpdate.highlightedMessageText ?: ""
        val link = streamItem.socialUpdate.appLink
        val isSupportedLinkScheme = DeeplinkHandler.isSupportedLinkScheme(link)
        // The link is only made clickable when DeeplinkHandler accepts its scheme and the user has
        // no coaching features.
        if (isSupportedLinkScheme && !userDetails.hasCoachingFeatures()) {
            // Turn the first occurrence of the highlighted text into a clickable link in the accent color.
            val textView = itemView.findViewById<TextView>(R.id.stream_main_text)
            val color = accentColor.getColor()
            val spanListener = HighlightedTextListener(this, link ?: "")
            val text = textView.text
            val span = ClickSpan(spanListener)
            // Example: in "Anna joined Yoga" with highlighted text "Yoga", start is 12 and end is
            // 16.
            val start = text.toString().indexOf(highlightedText)
            val end = highlightedText.length + start
            if (start != -1) {
                // Text that is already Spannable takes the spans in place; other text is copied
                // into a SpannableString and set back, since a plain CharSequence cannot hold
                // spans.
                if (text is Spannable) {
                    text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    text.setSpan(ForegroundColorSpan(color), start, end, 0)
                } else {
                    val spannable = SpannableString.valueOf(text)
                    spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(ForegroundColorSpan(color), start, end, 0)
                    textView.text = spannable
                }
                // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
                if (textView.movementMethod !is LinkMovementMethod) {
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }

        // Duration 0 puts the like icon straight into its final size, so a recycled row shows no
        // animation.
        refreshLikeState()

        // Comments show only when the update allows them and the item has not turned them off; the
        // count is the raw number.
        if (streamItem.socialUpdate.commentsEnabled && !streamItem.isCommentingDisabled) {
            itemView.findViewById<ImageView>(R.id.comment_icon).setVisible()
            itemView.findViewById<View>(R.id.comment_touch_area).setVisible()
            itemView.findViewById<TextView>(R.id.number_of_comments).setVisible()
            itemView.findViewById<TextView>(R.id.number_of_comments).text = streamItem.socialUpdate.commentCount.toString()
        } else {
            itemView.findViewById<ImageView>(R.id.comment_icon).setGone()
            itemView.findViewById<View>(R.id.comment_touch_area).setGone()
            itemView.findViewById<TextView>(R.id.number_of_comments).setGone()
        }

        // Bottom spacing is hidden for non-clickable items and shown again otherwise, so a recycled
        // row never keeps what an earlier bind left.
        if (!streamItem.isClickable) {
            itemView.findViewById<Space>(R.id.bottom_spacing).setGone()
        } else {
            itemView.findViewById<Space>(R.id.bottom_spacing).setVisible()
        }

        // A disabled card does not react to taps, so no card click fires for non-clickable items.
        if (streamItem.isClickable) {
            itemView.findViewById<View>(R.id.card).isEnabled = true
            itemView.findViewById<View>(R.id.card).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.CARD))
        } else {
            itemView.findViewById<View>(R.id.card).isEnabled = false
        }

        itemView.findViewById<View>(R.id.like_touch_area).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.LIKE_AREA))
        itemView.findViewById<View>(R.id.comment_touch_area).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.COMMENT_AREA))

        // The profile opens only if the user lacks coaching features, the club allows profile
        // navigation and the item permits it.
        val profileIsClickable = when {
            else -> !userDetails.hasCoachingFeatures() && !clubFeatures.disablesProfileNavigation() && streamItem.canOpenProfile
        }
        if (profileIsClickable) {
            itemView.findViewById<RoundedImageView>(R.id.user_profile_image).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.PROFILE_IMAGE))
            itemView.findViewById<TextView>(R.id.username).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.USERNAME))
            itemView.findViewById<TextView>(R.id.likers_button).setOnClickListener(StreamItemClickListener(this, StreamItemClickListener.Action.LIKERS_LABEL))
        }

        // Called last, once every view and listener of the row is in place.
        presenter.attachView(this, streamItem)
    }

    /**
     * Resets the style to normal before setting text, and hides the view when the message is
     * empty; open for subclasses that format the text differently.
     */
    open fun bindMainText() {
        val text = streamItem.socialUpdate.message
        itemView.findViewById<TextView>(R.id.stream_main_text).run {
            setTextStyle(Typeface.NORMAL)
            if (text.isNotEmpty()) {
                setVisible()
                setText(text)
            } else {
                setGone()
            }
        }
    }

    /**
     * Hides the shadow when this row sits just before position; e.g. position 5 hides it on row 4
     * and shows it on every other row.
     */
    open fun updateBottomShadow(position: Int) {
        if(adapterPosition == position - 1) {
            itemView.findViewById<View>(R.id.bottom_shadow).setGone()
        }else {
            itemView.findViewById<View>(R.id.bottom_shadow).setVisible()
        }
    }

    /**
     * Callback that stores the new item, shrinks the like icon over 160 ms, shows the new count
     * and asks the presenter to refresh the likers button.
     */
    override fun bindStreamItem(streamItem: StreamItem) {
        this.streamItem = streamItem

        shrinkLikeIcon(160)
        bindLikesCount()
        presenter.updateLikersButton()
    }

    override fun showLikers(likersLabel: String) {
        itemView.findViewById<TextView>(R.id.likers_button).text = likersLabel
    }

    /**
     * Makes the likers button visible and leaves its text as it was.
     */
    override fun clearLikers() {
        itemView.findViewById<TextView>(R.id.likers_button).setVisible()
    }

    /**
     * Sets the icon from the item's isLiked with no animation, then the count.
     */
    fun refreshLikeState() {
        if (streamItem.socialUpdate.isLiked) {
            growLikeIcon(0)
        } else {
            shrinkLikeIcon(0)
        }
        bindLikesCount()
    }

    fun bindLikesCount() {
        itemView.findViewById<TextView>(R.id.number_of_likes).text = streamItem.socialUpdate.likeCount.toString()
    }

    /**
     * Callback that stores the new item, grows the like icon over 160 ms with an overshoot, shows
     * the new count and refreshes the likers button.
     */
    override fun bindLikeState(streamItem: StreamItem) {
        this.streamItem = streamItem

        growLikeIcon(160)
        bindLikesCount()
        presenter.updateLikersButton()
    }

    /**
     * Writes the given text into the posted-time label.
     */
    override fun showLikersCount(postedTimeText: String) {
        itemView.findViewById<TextView>(R.id.posted_time).text = postedTimeText
    }

    override fun showLikeLoading() {
        Toast.makeText(itemView.context, R.string.social_error_cant_like, Toast.LENGTH_SHORT).show()
    }

    /**
     * Restores icon and count from the item it receives, without animation, then refreshes the
     * likers button.
     */
    override fun showUnlikeFailed(streamItem: StreamItem) {
        this.streamItem = streamItem

        refreshLikeState()
        presenter.updateLikersButton()
    }

    override fun hideLikeLoading() {
        Toast.makeText(itemView.context, R.string.social_error_cant_unlike, Toast.LENGTH_SHORT).show()
    }

    override fun hideLikersButton() {
        itemView.findViewById<TextView>(R.id.likers_button).setGone()
    }

    /**
     * Same restore path as showUnlikeFailed: the icon follows the passed item's isLiked.
     */
    override fun showLikeFailed(streamItem: StreamItem) {
        this.streamItem = streamItem

        refreshLikeState()
        presenter.updateLikersButton()
    }

    /**
     * Clears the content frame before adding, so a recycled row holds only the newest content
     * view.
     */
    fun setContent(content: View) {
        itemView.findViewById<FrameLayout>(androidx.mediarouter.R.id.content).removeAllViews()
        itemView.findViewById<FrameLayout>(androidx.mediarouter.R.id.content).addView(content)
    }

    /**
     * Scales the icon to zero, accelerating; a running animation on these properties is replaced.
     */
    fun shrinkLikeIcon(duration: Long) {
        itemView.findViewById<BrandAwareImageView>(R.id.state_liked).clearAnimation()
        itemView.findViewById<BrandAwareImageView>(R.id.state_liked).animate()
                .setInterpolator(AccelerateInterpolator(1.2f))
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(duration)
    }

    /**
     * The overshoot tension of 4 makes the icon pop past full size before settling at scale 1.
     */
    fun growLikeIcon(duration: Long) {
        itemView.findViewById<BrandAwareImageView>(R.id.state_liked).clearAnimation()
        itemView.findViewById<BrandAwareImageView>(R.id.state_liked).animate()
                .setInterpolator(OvershootInterpolator(4.0f))
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
    }

    companion object {
    }
}
