/*
 * Reacts to the player's three-phase bottom sheet. A change of state can resume playback, and
 * sliding cross-fades the timeline against the control container while fading the top shadow.
 * Every alpha is derived from the slide fraction passed to onSlide.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import velrato.android.common.extensions.clamp
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineView
import velrato.android.ui.activity.presentation.widget.bottomsheet.ThreePhaseBottomSheetBehavior
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityPlayerActivityInitSheetBottomClosure2x2(
    private val activity: ActivityPlayerActivity
) : ThreePhaseBottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only the half-expanded state resumes playback; every other state change is ignored.
        if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            val presenter = activity.presenter.playerPresenter
            // The flag is set before either branch, so it is already true when the countdown or
            // item is shown.
            presenter.isPlaying = true

            val currentItem = presenter.playlist.currentItem
            // Rest items and timed activities go straight back to the player. Anything else shows
            // a countdown from 3.
            val isPlayerView = currentItem is ActivityRestPlaylistItem ||
                    currentItem.activityInfo.definition.isTimed

            if (isPlayerView) {
                presenter.showCurrentItem()
            } else {
                presenter.view.startCountdown(3)
            }
        }
    }

    override fun onSlide(bottomSheet: View, bottomSheetTopPercentage: Float) {
        // apply returns the fraction unchanged; it only logs the value.
        val playerSheet = bottomSheetTopPercentage.apply { Logger.debug("Percentage : $this") }
        // The two views fade in opposite directions: a fraction of 0 gives an opaque timeline and
        // hidden controls, and 1 gives the reverse.
        activity.findViewById<ActivityPlayerTimelineView>(R.id.player_timeline).alpha = (1 - playerSheet)
        activity.findViewById<ConstraintLayout>(R.id.player_control_container).alpha = (playerSheet)

        // Worked values: 0.9 gives 1 - 0.5 = 0.5, 0.95 gives 0.25, and 1.0 gives 0. Anything at or
        // below 0.9 yields 0.5 or more and is clamped to 0.5, so the shadow is only fading out
        // over the last tenth of the slide.
        val topShadowAlpha = (1 - ((playerSheet - 0.8f) / 0.2f)).clamp(0f, 0.5f)
            .also { Logger.debug("Shadow alpha : $it") }

        activity.findViewById<ImageView>(R.id.top_shadow).alpha = topShadowAlpha
    }
}
