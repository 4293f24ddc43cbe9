package velrato.android.virtuagym.presentation.screen.activity.player.view

import velrato.android.ui.activity.presentation.widget.activity.player.ActivityPlayerCountdown

class ActivityPlayerActivityInitPlayerCountdownClosure(
    private val activity: ActivityPlayerActivity
) : ActivityPlayerCountdown.Listener {

    override fun onCountdownStarted() {
    }

    override fun onCountdownTick(countdownStartTime: Int, tick: Int) {
        activity.applyProgressStyle(2)
        // This simplifies to tick / countdownStartTime * 100. For example, a start time of 10 and
        // tick 3 gives 30. A start time of 0 divides by zero and yields NaN.
        val normalizedProgress = (1 - (countdownStartTime.toFloat() - tick) / countdownStartTime) * 100
        activity.setProgress(normalizedProgress)
    }

    override fun onCountdownFinished() {
        activity.presenter.playerPresenter.showCurrentItem()
        // Only an item that is not timed (a set of reps) counts down to GO, and GO starts it: the video's start starts timed items only.
        activity.presenter.playerPresenter.activityPlayerController.start()
    }
}
