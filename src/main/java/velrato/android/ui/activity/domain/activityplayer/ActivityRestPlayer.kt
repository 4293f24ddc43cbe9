/*
 * Runs the rest period between two playlist items. play stores and publishes the item, starts a
 * one-second countdown from its remaining seconds and, once audio is ready, announces the rest and
 * what comes next. Each tick lowers remainingSeconds, may play a count or tick, and republishes
 * the item, and completion goes to finishedListener. stop and release both reset the countdown.
 */
package velrato.android.ui.activity.domain.activityplayer

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.data.timer.Countdown
import velrato.android.common.data.timer.Interval
import velrato.android.common.domain.conversion.Duration
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ActivityRestPlayer @Inject constructor() : ActivityPlayer {

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    /**
     * Set by play and read by the countdown listener on every tick, so play must run before any
     * tick arrives.
     */
    lateinit var currentPlaylistItem: ActivityRestPlaylistItem
    var finishedListener: ActivityPlayer.OnActivityFinishedListener? = null

    private val countdown: Countdown = Countdown(Interval.SECONDS, CountdownListener())

    /**
     * Unlike stop, this also clears finishedListener, so no completion is reported after release.
     */
    override fun release() {
        countdown.reset()
        finishedListener = null
    }

    override fun stop() {
        countdown.reset()
    }

    fun play(playlistItem: ActivityRestPlaylistItem) {
        currentPlaylistItem = playlistItem

        playerBus.publishRestItem(playlistItem)

        // The item counts in seconds but the countdown takes milliseconds, so 30 remaining seconds
        // become 30000.
        val countdownMilliseconds = playlistItem.remainingSeconds * 1000
        countdown.remaining = countdownMilliseconds
        countdown.start()

        audioPlayer.whenPrepared {
            // The rest item carries the next item's activityInfo, so this is the name of the
            // upcoming activity.
            val activityName = playlistItem.activityInfo.definition.name
            val nextPlaylistItem = playlistItem.next
            // Next items of any other type get no announcement.
            when (nextPlaylistItem) {
                is CardioActivityPlaylistItem -> {
                    audioPlayer.announceRest(
                            playlistItem.remainingSeconds,
                            activityName,
                            nextPlaylistItem.originalDuration)
                }
                is StrengthActivityPlaylistItem -> {
                    // The double-bang throws if the next strength item has no activity.
                    val activity = nextPlaylistItem.activityInfo.activity!!
                    if (activity.setType == SetType.REPS) {
                        val remainingSeconds = playlistItem.remainingSeconds
                        val remainingReps = nextPlaylistItem.initialReps
                        val repsQuantityString = audioPlayer.resources.getQuantityString(
                                R.plurals.x_reps, remainingReps, remainingReps)
                        audioPlayer.speak(audioPlayer.resources.getString(
                                R.string.rest_intro, remainingSeconds.toString(), activityName, repsQuantityString))
                    } else {
                        // A set that is not counted in reps has its initialReps announced as a
                        // duration in seconds.
                        audioPlayer.announceRest(playlistItem.remainingSeconds, activityName, Duration(nextPlaylistItem.initialReps.toLong(), TimeUnit.SECONDS))
                    }
                }
            }
        }
    }

    private inner class CountdownListener : Countdown.Listener {
        override fun onTick(remainingMilliseconds: Int) {
            // Counts down its own seconds instead of reading remainingMilliseconds, and the clamp
            // keeps it from going below 0.
            currentPlaylistItem.remainingSeconds = maxOf(0, currentPlaylistItem.remainingSeconds - 1)

            val remainingSeconds = currentPlaylistItem.remainingSeconds
            // The conditions short-circuit, so playCount is tried only when the item is not
            // silent, above 0 and not queued. A tick plays only when playCount returned false and
            // 1 to 5 seconds remain.
            if (!currentPlaylistItem.activityInfo.definition.isSilent() && remainingSeconds > 0
                    && !audioPlayer.isQueued(remainingSeconds) && !audioPlayer.playCount(remainingSeconds.toLong())) {
                if (remainingSeconds in 1..5) {
                    audioPlayer.playTick()
                }
            }

            playerBus.publishRestItem(currentPlaylistItem)
        }

        override fun onComplete() {
            finishedListener?.onActivityFinished()
        }
    }
}
