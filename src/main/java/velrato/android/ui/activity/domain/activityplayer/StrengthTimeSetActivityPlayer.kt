/*
 * Runs a strength set measured in time, using the item's remainingReps as the seconds left. Each
 * one-second tick lowers it, clamped at 0, may play a spoken count, and publishes the item.
 * Completion goes to finishedListener.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.common.data.timer.Countdown
import velrato.android.common.data.timer.Interval
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import javax.inject.Inject

class StrengthTimeSetActivityPlayer @Inject constructor() : ActivityPlayer {

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    /**
     * Must be assigned before the first tick, which reads and lowers its remainingReps.
     */
    lateinit var currentPlaylistItem: StrengthActivityPlaylistItem
    var finishedListener : ActivityPlayer.OnActivityFinishedListener? = null
    val countdown: Countdown = Countdown(Interval.SECONDS, CountdownListener())

    override fun release() {
        countdown.reset()
        finishedListener = null
    }

    override fun stop() {
        countdown.reset()
    }

    private inner class CountdownListener : Countdown.Listener {
        override fun onTick(remainingMilliseconds: Int) {
            var remainingSeconds = currentPlaylistItem.remainingReps
            if (remainingSeconds > 0) {
                remainingSeconds--
            }
            currentPlaylistItem.remainingReps = remainingSeconds
            // No count is played at 0, when the item is silent, or while that second's count is
            // still queued.
            if (!currentPlaylistItem.activityInfo.definition.isSilent() && remainingSeconds > 0) {
                if (!audioPlayer.isQueued(remainingSeconds)) {
                    audioPlayer.playCount(remainingSeconds.toLong())
                }
            }
            // Published on every tick, even at 0.
            playerBus.publishStrengthItem(currentPlaylistItem)
        }

        override fun onComplete() {
            finishedListener?.onActivityFinished()
        }
    }
}
