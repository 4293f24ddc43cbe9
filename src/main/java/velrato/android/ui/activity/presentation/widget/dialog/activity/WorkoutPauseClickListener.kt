/*
 * Maps a click to an action on the pause fragment, chosen by the int given at construction. Action
 * 0 toggles the countdown, 1 resets it and fades out, and any other value only fades out.
 */
package velrato.android.ui.activity.presentation.widget.dialog.activity

import android.view.View

/**
 * [View.OnClickListener] used internally by [WorkoutPause]
 */
internal class WorkoutPauseClickListener(private val pauseFragment: WorkoutPause, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {

        when (action) {
            // If the countdown has not started, this starts it; if it is running, this stops it;
            // if it is stopped, this resumes it.
            ACTION_PAUSE -> if (!pauseFragment.hasStarted) {
                pauseFragment.startCountdown()
            } else if (pauseFragment.isCountingDown) {
                pauseFragment.stopCountdown()
            } else {
                pauseFragment.resumeCountdown()
            }

            ACTION_SKIP -> {
                pauseFragment.countdown.reset()
                pauseFragment.fadeOut()
            }

            else -> pauseFragment.fadeOut()
        }
    }

    companion object {
        private val ACTION_PAUSE = 0
        private val ACTION_SKIP = 1
    }
}
