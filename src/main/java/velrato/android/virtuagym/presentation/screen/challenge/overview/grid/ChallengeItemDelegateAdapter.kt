/*
 * Binds challenge tiles: a thumbnail, a pro badge, a name, a time-left label, and for joined
 * challenges a progress bar. The bound challenge lives on the ChallengeViewHolder, and the click
 * listener and countdown ticks read it at the moment they run. When a challenge has at most 24
 * hours left, a per-second Rx timer keeps the label updated. Every bind clears the previous timer
 * first, so a timer only serves the challenge that is currently bound.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.observeIoMain
import velrato.android.common.extensions.subscribeUnit
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.animation.ProgressBarAnimation
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.concurrent.TimeUnit

import kotlin.math.ceil
import kotlin.math.max

import kotlinx.android.synthetic.main.view_holder_challenge_grid_item.view.*

import rx.Observable
import rx.schedulers.Schedulers

/**
 * itemWidth is a fraction of the parent's width; null keeps the layout's own size.
 */
class ChallengeItemDelegateAdapter(private val itemWidth:Float?, private val onItemClick: (Challenge) -> Unit):ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent:ViewGroup):RecyclerView.ViewHolder {
        val inflatedView = parent.inflate(R.layout.view_holder_challenge_grid_item)
        // Example: a 0.5 fraction in a 1000 px wide parent makes a 500 by 500 px square tile,
        // because the height copies the width.
        if (itemWidth != null) {
            val fullWidth = parent.measuredWidth.toFloat()
            inflatedView.layoutParams.width = (fullWidth * itemWidth).toInt()
            inflatedView.layoutParams.height = inflatedView.layoutParams.width
        }
        return ChallengeViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, item:ListItem) {
        val challengeViewHolder = holder as ChallengeViewHolder
        val challengeItem = item as ChallengeItem
        // Stops the previous challenge's timer before rebinding, so its ticks cannot write into
        // this view. It also clears the subscription field, which lets setupTimeLeftView start a
        // fresh timer.
        challengeViewHolder.clearCountdown()

        // True for a holder with no challenge yet or one rebinding the same challenge id. Only
        // then does the progress animate. A holder moving from challenge 5 to challenge 7 sets
        // progress directly instead of animating from challenge 5's value.
        val isRecycled = challengeViewHolder.challenge == null || challengeViewHolder.challenge!!.id == challengeItem.challenge.id
        challengeViewHolder.challenge = challengeItem.challenge

        challengeViewHolder.imageLoader.loadThumbnail(challengeViewHolder.challenge!!.imageUrl, ImageQualityPath.CHALLENGE_THUMB_600_600)
                .centerCrop()
                .intoView(challengeViewHolder.itemView.background_picture)

        if (challengeViewHolder.challenge!!.isProOnly) challengeViewHolder.itemView.pro_icon.setVisible() else challengeViewHolder.itemView.pro_icon.setGone()

        setupTimeLeftView(challengeViewHolder)

        challengeViewHolder.itemView.challenge_name.text = challengeViewHolder.challenge!!.name
        // The listener reads the holder's challenge when clicked, so it reports whichever
        // challenge is bound at that time.
        challengeViewHolder.itemView.setOnClickListener { onItemClick(challengeViewHolder.challenge!!) }

        when {
            // The progress bar and the diary overlay appear only when the challenge is joined and
            // the item asks for joined state. Otherwise the bar is hidden and the gradient overlay
            // is used.
            challengeViewHolder.challenge!!.isJoined && challengeItem.showJoinedState -> {
                val progress = challengeViewHolder.challenge!!.getProgress()
                val progressBar = challengeViewHolder.itemView.challenge_progress_bar

                // Non-zero progress is shown with a minimum visible width
                when {
                    // Examples: progress 3 shows as 8, 50 stays 50, and 0 stays 0.
                    progress > 0 -> max(progress, 8)
                    else -> 0
                }.apply {
                    val prevProgress = progressBar.progress
                    // Animates over 300 ms from the bar's current value to the target. An
                    // unchanged value or a holder switching challenges just sets the progress.
                    if (isRecycled && this != prevProgress) {
                        ProgressBarAnimation(progressBar, prevProgress.toFloat(), this.toFloat(), progressBar.secondaryProgress.toFloat(), 0f).also {
                            it.duration = 300
                            progressBar.startAnimation(it)
                        }
                    } else progressBar.progress = this
                }

                challengeViewHolder.itemView.challenge_progress_bar.setVisible()
                challengeViewHolder.itemView.overlay_image.setImageDrawable(ResourcesCompat.getDrawable(challengeViewHolder.itemView.resources, R.drawable.diary_item_overlay, null))
            }
            else -> {
                challengeViewHolder.itemView.challenge_progress_bar.setGone()
                challengeViewHolder.itemView.overlay_image.setImageDrawable(ResourcesCompat.getDrawable(challengeViewHolder.itemView.resources, R.drawable.ic_gradient_under_text_view, null))
            }
        }
    }

    private fun setupTimeLeftView(challengeViewHolder:ChallengeViewHolder) {
        // Below one second the label is hidden and no timer starts.
        val secondsLeft = challengeViewHolder.challenge!!.getSecondsLeft()
        when {
            secondsLeft < 1
            -> challengeViewHolder.itemView.text_left.setGone()
            else -> {
                // Hours round up: 3601 seconds gives 2 hours, and exactly 86400 seconds gives 24,
                // which still counts down per second.
                val hoursLeft = ceil((secondsLeft / (60.0f * 60.0f))).toInt()
                when {
                    hoursLeft <= 24 -> {
                        // At most one timer per holder. The interval's first tick has zero delay,
                        // so the label fills in right away.
                        if (challengeViewHolder.countdownSubscription == null) {

                            challengeViewHolder.countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                                    .observeIoMain()
                                    .subscribeUnit {
                                        // Each tick re-reads the holder's current challenge, and
                                        // stops the timer if none is bound.
                                        if (challengeViewHolder.challenge != null) {

                                            val seconds = challengeViewHolder.challenge!!.getSecondsLeft()
                                            // Once the remaining time goes negative, the label is
                                            // hidden and the timer stops itself.
                                            if (seconds >= 0) {
                                                val duration = Duration(seconds, TimeUnit.SECONDS)
                                                val formatted = challengeViewHolder.durationFormatter.format(duration, DurationFormatter.DurationFormat.TECHNICAL)
                                                challengeViewHolder.itemView.text_left.setVisible()
                                                challengeViewHolder.itemView.text_left.text = formatted
                                            } else {
                                                challengeViewHolder.itemView.text_left.setGone()
                                                challengeViewHolder.clearCountdown()
                                            }
                                        } else {
                                            challengeViewHolder.clearCountdown()
                                        }
                                    }
                        }
                    }
                    else -> {
                        // Example: 90000 seconds is 25 hours, which rounds up to 2 days and picks
                        // the plural form for 2.
                        val daysLeft = ceil((hoursLeft / 24.0f)).toInt()
                        challengeViewHolder.itemView.text_left.setVisible()
                        challengeViewHolder.itemView.text_left.text = challengeViewHolder.itemView.resources.getQuantityString(R.plurals.x_days_left, daysLeft, daysLeft)
                    }
                }
            }
        }
    }

}
