/*
 * A single challenge tile that starts with its loading overlay visible and is filled in by
 * setData. setData sets the name and thumbnail and clears both bottom labels. setBottom then
 * writes a time-left or progress-value text on the left, an optional percentage on the right and
 * the progress bar. Last, the loading overlay is hidden. Both left-side texts write the same
 * label, so only one of them can appear.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedCornersImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlin.math.ceil

class ChallengeItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    @Inject
    lateinit var imageLoader: ImageLoader

    init {
        inflate(R.layout.view_holder_challenge_item, true)
        Injector.viewComponent(this).inject(this)
        val state = findViewById<ConstraintLayout>(R.id.loading_state)
        // The overlay stays visible until setData hides it once data is bound.
        state.setVisible()
    }

    private fun setBackGround(thumb: String) {
        imageLoader.loadThumbnail(thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
                .centerCrop()
                .intoView(findViewById<RoundedCornersImageView>(R.id.background_picture))
    }

    private fun setName(name: String) {
        val textCard = findViewById<TextView>(R.id.challenge_name)
        textCard.text = name
    }

    /**
     * For example, 2 becomes 4, 50 stays 50, and 0 or any negative value becomes 0.
     */
    private fun setProgressBar(percentage: Int) {
        val progressBar = findViewById<ProgressBar>(R.id.challenge_progress_bar)
        // Any progress above zero is shown with a small minimum width
        progressBar.progress = if(percentage > 0) Math.max(percentage, 4) else 0
    }

    private fun setProgressPercentage(percentage: String) {
        val label = findViewById<TextView>(R.id.text_right)
        label.text = percentage
    }

    private fun setProgressValue(progressValue: String) {
        val label = findViewById<TextView>(R.id.text_left)
        label.text = progressValue
    }

    private fun setTimeLeft(challenge: Challenge) {
        // Time left is in seconds; round up to whole hours
        val hoursLeft = ceil(challenge.timeLeft / 3600f).toInt()
        val daysLeftText : String
        if(hoursLeft > 24) {
            val daysLeft = ceil(hoursLeft.toFloat() / 24).toLong()
            daysLeftText = resources.getQuantityString(R.plurals.x_days_left, daysLeft.toInt(), daysLeft)
        } else if(hoursLeft > 1) {
            daysLeftText = resources.getQuantityString(R.plurals.x_hours_left, hoursLeft, hoursLeft)
        } else {
            daysLeftText = resources.getString(R.string.less_than_one_hour_left)
        }
        val label = findViewById<TextView>(R.id.text_left)
        label.text = daysLeftText
    }

    private fun setBottom(challenge: Challenge) {
        // Time left is shown only when the challenge has it and it is still positive. Otherwise
        // the progress value takes the left label.
        if(challenge.hasTimeLeft() && challenge.timeLeft > 0) {
            setTimeLeft(challenge)
        } else {
            setProgressValue(challenge.progressValue)
        }
        // Without a percentage, text_right keeps the empty text set in setData.
        if (challenge.showsPercentage()) {
            setProgressPercentage(challenge.progressPercentage)
        }
        setProgressBar(challenge.progress)
    }

    fun setData(challenge: Challenge) {
        setName(challenge.name)
        setBackGround(challenge.thumb)
        val emptyValue = ""
        // Clearing is needed because the same view can be filled again with another challenge.
        // Without it, an old percentage would remain when the new challenge shows none.
        findViewById<TextView>(R.id.text_left).text = emptyValue
        findViewById<TextView>(R.id.text_right).text = emptyValue
        setBottom(challenge)
        val state = findViewById<ConstraintLayout>(R.id.loading_state)
        state.setGone()
    }

}
