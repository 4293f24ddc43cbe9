/*
 * Binds comment rows on the stream item detail screen to their views. onCreateViewHolder inflates
 * the row, and the holder injects its services in init. onBindViewHolder stores the item on the
 * holder, then fills the avatar, name, relative time, staff label, report menu, comment text and
 * like controls, using placeholders when the author is blocked. A tap on the like area flips the
 * item's liked state and count in place, animates the indicator, redraws the count and notifies
 * the adapter listener. The holder's item must be set by a bind before any of its helpers or
 * listeners run.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.view

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setTextStyle
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.reporting.ReportPresenter
import velrato.android.virtuagym.presentation.screen.streamitem.detail.StreamItemDetailBus
import velrato.android.virtuagym.presentation.screen.streamitem.detail.model.StreamItemDetailCommentItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_comment_list_item.view.*
import javax.inject.Inject

class StreamItemDetailCommentItemDelegateAdapter(private val listener: StreamItemDetailAdapter.Listener) : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Creating the holder runs its init, so every injected field is ready before the first
        // bind.
        return StreamItemDetailCommentItemViewHolder(parent.inflate(R.layout.view_holder_comment_list_item))
    }

    /**
     * Tied to one holder and one action code from the companion. It reads holder.item when
     * clicked, so after recycling it acts on the item most recently bound.
     */
    private inner class StreamItemDetailCommentClickListener(private val holder: StreamItemDetailCommentItemViewHolder, private val action: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                ACTION_COMMENT_INTERACTION -> {
                    with(holder) {
                        item.apply {
                            // The update is optimistic: the model and views change first, then the
                            // listener is told. For example, liked with 3 likes becomes unliked
                            // with 2, and unliked with 0 becomes liked with 1.
                            if (userLiked) {
                                userLiked = false
                                // Keeps the count from going below zero when it is already 0.
                                if (numberOfLikes > 0) {
                                    numberOfLikes--
                                }
                                // Taps animate for 160 ms, while bind passes 0 so a recycled row
                                // jumps straight to its state.
                                animateLikedOut(160L)
                                bindLikeCount()
                                listener.onUnlikeClicked(item)
                            } else {
                                userLiked = true
                                numberOfLikes++
                                animateLikedIn(160L)
                                bindLikeCount()
                                listener.onLikeClicked(item)
                            }
                        }
                    }
                }

                ACTION_SHOW_PROFILE -> {
                    // Reading the bus fails when injection did not run
                    holder.streamItemDetailBus
                    StreamItemDetailBus.commentDeletedSubject.onNext(holder.item.userId)
                }

                ACTION_VIEW_PROFILE -> {
                    // Reading the bus fails when injection did not run
                    holder.streamItemDetailBus
                    StreamItemDetailBus.commentDeletedSubject.onNext(holder.item.userId)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // The casts assume this delegate only gets holders it created and comment items; any other
        // type throws ClassCastException.
        val where: StreamItemDetailCommentItemViewHolder = holder as StreamItemDetailCommentItemViewHolder
        where.item = item as StreamItemDetailCommentItem

        if (!where.item.isBlockedByUser) {
            // Load user profile image
            where.imageLoader.loadThumbnail(where.item.userImageId, ImageQualityPath.ACTIVITY_STREAM_THUMB_64_64).centerCrop().intoView(where.itemView.user_profile_image)
        } else {
            where.itemView.user_profile_image.setImageResource(R.drawable.ic_gender_neutral)
        }

        // Load remaining user info (e.g. username)
        if (where.item.userName.isEmpty())
            where.itemView.username.text = "-"
        else
            where.itemView.username.text = where.item.userName

        where.itemView.posted_time.text = DateUtils.getRelativeTimeSpanString(where.item.timestamp * DateUtils.SECOND_IN_MILLIS, System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL)

        // Style the staff label
        if (where.item.isPostedByEmployee) {
            // The staff label is tinted with the club's current accent color.
            val staffLabelColor = where.accentColor.currentColor()
            val staffLabelHintBackground = ColorDrawable(staffLabelColor)
            // An alpha of 50 out of 255 makes the color read back below a faint version of the
            // accent.
            staffLabelHintBackground.alpha = 50
            where.itemView.staff_label.backgroundTintList = ColorStateList.valueOf(staffLabelHintBackground.color)
            where.itemView.staff_label.setVisible()
        } else {
            where.itemView.staff_label.setGone()
        }
        // Don't show the menu for your own comments
        if (where.item.userId != where.userDetails.localUserId) {
            where.itemView.menu_icon.setVisible()
            where.itemView.menu_icon.setOnClickWithDefaultDelay {
                // A fresh popup is built on each tap and anchored to the menu icon.
                val popup = PopupMenu(where.itemView.context, where.itemView.menu_icon)
                val inflater: MenuInflater = popup.menuInflater
                inflater.inflate(R.menu.menu_report_item, popup.menu)
                popup.menu.findItem(R.id.menu_report).isVisible = true
                // The listener gets the holder, so the report uses whichever comment is bound when
                // the item is chosen.
                popup.setOnMenuItemClickListener(StreamItemDetailMenuListener(where))
                popup.show()
            }
        } else {
            where.itemView.menu_icon.setGone()
        }

        // The text and typeface are chosen together: normal for a readable comment, italic for the
        // blocked-content string.
        val appearance = if (!where.item.isBlockedByUser) {
            where.itemView.comment.text = where.item.text
            Typeface.NORMAL
        } else {
            where.itemView.comment.text = where.itemView.context.getString(R.string.user_content_is_blocked)
            Typeface.ITALIC
        }
        where.itemView.comment.setTextStyle(appearance)

        // For blocked authors all four like views are hidden. Otherwise the indicator is set to
        // match userLiked with no animation.
        if (!where.item.isBlockedByUser) {
            where.itemView.like_touch_area.setVisible()
            where.itemView.like_icon.setVisible()
            where.itemView.state_liked.setVisible()
            where.itemView.number_of_likes.setVisible()
            if (where.item.userLiked) {
                where.animateLikedIn(0)
            } else {
                where.animateLikedOut(0)
            }

            where.bindLikeCount()
        } else {
            where.itemView.like_touch_area.setGone()
            where.itemView.like_icon.setGone()
            where.itemView.state_liked.setGone()
            where.itemView.number_of_likes.setGone()
        }


        // Profile clicks are only wired when coaching is off and user profiles are enabled.
        // Otherwise the listeners set by an earlier bind of this recycled view stay in place.
        if (!where.userDetails.hasCoachingFeatures() && !where.clubFeatures.userProfilesDisabled()) {
            where.itemView.user_profile_image.setOnClickListener(StreamItemDetailCommentClickListener(where, ACTION_SHOW_PROFILE))
            where.itemView.username.setOnClickListener(StreamItemDetailCommentClickListener(where, ACTION_VIEW_PROFILE))
        }

        where.itemView.like_touch_area.setOnClickListener(StreamItemDetailCommentClickListener(where, ACTION_COMMENT_INTERACTION))
    }

    /**
     * An inner class, so it is tied to its adapter instance. It holds the injected services and
     * the comment that is currently bound.
     */
    inner class StreamItemDetailCommentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Injection is done from the view's component. Reading any lateinit field before this
            // throws UninitializedPropertyAccessException.
            Injector.viewComponent(view).inject(this)
        }

        @Inject
        lateinit var streamItemDetailBus: StreamItemDetailBus

        @Inject
        lateinit var imageLoader: ImageLoader

        @Inject
        lateinit var userDetails: UserDetails

        @Inject
        lateinit var clubFeatures: ClubFeatures

        @Inject
        lateinit var accentColor: AccentColor

        @Inject
        lateinit var reportPresenter: ReportPresenter

        /**
         * Set on every bind. The click listeners, the menu listener and bindLikeCount all read it.
         */
        lateinit var item: StreamItemDetailCommentItem

        fun bindLikeCount() {
            itemView.number_of_likes.text = item.numberOfLikes.toString()
        }

        /**
         * Grows the liked indicator to full scale with a strong overshoot. A duration of 0 applies
         * the final scale at once.
         */
        fun animateLikedIn(duration: Long) {
            itemView.state_liked.clearAnimation()
            itemView.state_liked.animate().setInterpolator(OvershootInterpolator(4.0f)).scaleX(1.0f).scaleY(1.0f).duration = duration
        }

        /**
         * Shrinks the liked indicator to zero scale with an accelerating curve.
         */
        fun animateLikedOut(duration: Long) {
            itemView.state_liked.clearAnimation()
            // No animation is started when the indicator is already at zero scale, for example
            // when an unliked row is bound again.
            if (itemView.state_liked.scaleX != 0.0f) {
                itemView.state_liked.animate().setInterpolator(AccelerateInterpolator(1.2f)).scaleX(0.0f).scaleY(0.0f).duration = duration
            }
        }
    }

    companion object {
        /**
         * These codes are only compared inside the click listener's when.
         */
        private val ACTION_SHOW_PROFILE = 0
        private val ACTION_VIEW_PROFILE = 1
        private val ACTION_COMMENT_INTERACTION = 2
    }
}
