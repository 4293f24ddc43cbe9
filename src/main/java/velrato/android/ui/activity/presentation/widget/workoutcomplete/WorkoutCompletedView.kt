/*
 * Full-screen view shown when a workout is finished. The constructor inflates the layout, fills
 * the injected fields, pads the scroll view for the status bar, and passes clicks on the heart
 * rate empty state to a MultiViewClickListener built with this view. animateEntrance then pops the
 * stars and the great job text into view.
 */
package velrato.android.ui.activity.presentation.widget.workoutcomplete

import android.content.Context
import android.util.AttributeSet
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateInteractor
import velrato.android.features.zallafen.presentation.navigation.NavigatorZallaFen
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOptionsInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_workout_completed.view.*
import javax.inject.Inject

class WorkoutCompletedView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    @Inject lateinit var audioPlayer: ActivityAudioPlayer
    @Inject lateinit var durationFormatter: DurationFormatter
    @Inject lateinit var activityDurationCalculator: ActivityDurationCalculator
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var navigator: NavigatorZallaFen
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var trainingSummaryOptionsInteractor: TrainingSummaryOptionsInteractor
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var zallaFenHeartRateInteractor: ZallaFenHeartRateInteractor

    init {
        inflate(context, R.layout.widget_workout_completed, this)
        // The fields are lateinit, so reading any of them before this line throws.
        InjectorActivityUI.viewComponent(this).injectWorkoutCompletedView(this)

        screen_scroll_view.applyStatusInsets()

        heart_rate_empty_state.setOnClickListener(MultiViewClickListener(this))
    }

    /**
     * Resets both views to zero scale and alpha first because animate() runs from the current
     * values. Without this, a second call would start at full size and show no pop.
     */
    fun animateEntrance() {
        stars.scaleX = 0F
        stars.scaleY = 0F
        stars.alpha = 0F
        great_job.scaleX = 0F
        great_job.scaleY = 0F
        great_job.alpha = 0F

        // Starts after 1000 ms and lasts 300 ms, so the pop ends 1.3 s after the call. An
        // overshoot tension of 3 makes the stars grow past full size before settling.
        stars.animate()
                .scaleX(1F)
                .scaleY(1F)
                .alpha(1F)
                .setInterpolator(OvershootInterpolator(3F))
                .setStartDelay(1000)
                .setDuration(300)
                .start()
        // Same timing as the stars, so both pop together, but the lower tension of 2 overshoots
        // less.
        great_job.animate()
                .scaleX(1F)
                .scaleY(1F)
                .alpha(1F)
                .setInterpolator(OvershootInterpolator(2F))
                .setStartDelay(1000)
                .setDuration(300)
                .start()
    }
}
