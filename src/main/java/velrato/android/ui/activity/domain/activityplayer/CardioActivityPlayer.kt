/*
 * Drives a cardio item from a one-second countdown. Each tick turns the remaining milliseconds
 * into a Duration, may play a spoken count, stores the Duration on currentPlaylistItem and
 * publishes it on the bus. Completion goes to finishedListener. currentPlaylistItem must be
 * assigned before the first tick. release also clears the listener, while stop only resets the
 * countdown.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.common.data.timer.Countdown
import velrato.android.common.data.timer.Interval
import velrato.android.common.domain.conversion.Duration
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CardioActivityPlayer @Inject constructor() : ActivityPlayer {

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    lateinit var currentPlaylistItem: CardioActivityPlaylistItem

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
            val duration = Duration(remainingMilliseconds.toLong(), TimeUnit.MILLISECONDS)
            val remainingSeconds = duration.getTotalSeconds()
            // Counting stops at 0 and is skipped while a count for this second is still queued.
            if (!currentPlaylistItem.activityInfo.definition.isSilent() && remainingSeconds > 0
                    && !audioPlayer.isQueued(remainingSeconds)) {
                audioPlayer.playCount(remainingSeconds.toLong())
            }

            // Written back so subscribers see the time left, even when no count was played.
            currentPlaylistItem.duration = duration

            playerBus.publishCardioItem(currentPlaylistItem)
        }

        override fun onComplete() {
            finishedListener?.onActivityFinished()
        }
    }
}
