/*
 * Counts reps for a strength set on a repeating countdown. startCountdown runs one cycle of the
 * activity's defaultDuration. Each completion takes one rep off currentPlaylistItem and publishes
 * it, then either reports the set finished or announces the reps left and starts the next cycle.
 * Ticks are ignored, and only completions matter.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.common.data.timer.Countdown
import velrato.android.common.data.timer.Interval
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class StrengthRepSetActivityPlayer @Inject constructor() : ActivityPlayer {

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    /**
     * Must be set before startCountdown, because completions read and lower its remainingReps.
     */
    lateinit var currentPlaylistItem: StrengthActivityPlaylistItem
    var finishedListener: ActivityPlayer.OnActivityFinishedListener? = null

    private val countdown: Countdown = Countdown(Interval.TENTH_OF_A_SECOND, CountdownListener())

    override fun release() {
        countdown.reset()
        finishedListener = null
    }

    override fun stop() {
        countdown.reset()
    }

    internal fun startCountdown() {
        // Used as milliseconds on a tenth-of-a-second interval, so one cycle is the time for one
        // rep.
        val countdownMilliseconds = currentPlaylistItem.activityInfo.defaultDuration
        countdown.remaining = countdownMilliseconds

        countdown.start()
    }

    private inner class CountdownListener : Countdown.Listener {
        override fun onTick(remainingMilliseconds: Int) {
        }

        override fun onComplete() {
            var remainingReps = currentPlaylistItem.remainingReps
            // Clamped at 0, so a set that starts at 0 reps finishes on the first completion.
            if (remainingReps > 0) {
                currentPlaylistItem.remainingReps = --remainingReps
            }

            playerBus.publishStrengthItem(currentPlaylistItem)

            if (remainingReps <= 0) {
                finishedListener?.onActivityFinished()
            } else {
                remainingReps = currentPlaylistItem.remainingReps
                // Falls back to a count or tick sound when nothing was spoken
                val spoken = if ((remainingReps in audioPlayer.announcedReps || remainingReps % 10 == 0) && remainingReps > 0) {
                    audioPlayer.speak(
                        if (remainingReps != 1) {
                            val template = audioPlayer.repsToGoOptions.random()
                            template.replace("%d", remainingReps.toString())
                        } else {
                            audioPlayer.resources.getString(R.string.reps_to_go_last_rep)
                        }
                    )
                } else {
                    false
                }
                // With one rep left only a tick is played. Otherwise a count is tried, and the
                // tick, skipped when silent, plays only if the count did not.
                if (!spoken) {
                    if (remainingReps.toLong() == 1L) {
                        if (!currentPlaylistItem.activityInfo.definition.isSilent()) {
                            audioPlayer.playTick()
                        }
                    } else {
                        if (!audioPlayer.playCount(remainingReps.toLong()) && !currentPlaylistItem.activityInfo.definition.isSilent()) {
                            audioPlayer.playTick()
                        }
                    }
                }

                // Restarts the cycle for the next rep.
                startCountdown()
            }
        }
    }
}
