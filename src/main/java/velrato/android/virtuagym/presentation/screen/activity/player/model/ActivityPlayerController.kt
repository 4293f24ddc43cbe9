/*
 * Plays a workout playlist one item at a time by choosing a player for each item type and driving
 * it. start picks the player for the playlist's current item, gives it that item and starts its
 * countdown or rest playback, then sets playing. playNext marks the current item finished and
 * advances the playlist. It then publishes the previous and next items on the player bus, or null
 * on voidSubject once the list is exhausted. playNext only selects the next player, so start must
 * be called again to play it. Rest items call playNext themselves when they finish.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.model

import android.util.Pair
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayer
import velrato.android.ui.activity.domain.activityplayer.ActivityPlayerBus
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylist
import velrato.android.ui.activity.domain.activityplayer.ActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlayer
import velrato.android.ui.activity.domain.activityplayer.ActivityRestPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlayer
import velrato.android.ui.activity.domain.activityplayer.CardioActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.StrengthActivityPlaylistItem
import velrato.android.ui.activity.domain.activityplayer.StrengthRepSetActivityPlayer
import velrato.android.ui.activity.domain.activityplayer.StrengthTimeSetActivityPlayer
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import javax.inject.Inject

class ActivityPlayerController @Inject constructor() {
    @Inject
    lateinit var strengthRepSetActivityPlayer: StrengthRepSetActivityPlayer

    @Inject
    lateinit var strengthTimeSetActivityPlayer: StrengthTimeSetActivityPlayer

    @Inject
    lateinit var cardioActivityPlayer: CardioActivityPlayer

    @Inject
    lateinit var activityRestPlayer: ActivityRestPlayer

    @Inject
    lateinit var audioPlayer: ActivityAudioPlayer

    @Inject
    lateinit var playerBus: ActivityPlayerBus

    /**
     * Must be assigned by the owner before start or playNext; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playlist: ActivityPlaylist

    /**
     * The player for the current item, or null before the first selectPlayer call; it is null
     * for a strength item whose set type is neither REPS nor
     * SECONDS.
     */
    var player: ActivityPlayer? = null

    /**
     * Set true at the end of start and false in playNext and stop; this class never reads it.
     */
    var playing = false

    /**
     * Marks the current item as finished, moves the playlist to the next item and selects its player.
     * If no more items are available, it sends a void notification instead.
     */
    fun playNext() {
        playing = false
        audioPlayer.stopPlayback()
        val previousItem = playlist.currentItem
        // The item is marked even when it is the last one, so it is finished in both branches
        // below.
        previousItem.finished = true

        // Check if we have more items available.
        if (playlist.advanceToNextItem()) {
            val nextItem = playlist.currentItem
            // Releases the old player and picks the new one, but does not play the item; that
            // waits for start.
            selectPlayer(nextItem)
            val itemChange = Pair(previousItem, nextItem)
            ActivityPlayerBus.sEndOfPlaylistItemObservable.onNext(itemChange)
        } else {
            ActivityPlayerBus.voidSubject.onNext(null)
        }
    }

    fun start() {
        val currentItem = playlist.currentItem
        selectPlayer(currentItem)

        // If selectPlayer left player null, nothing is started, yet playing still becomes true.
        player?.let { player ->
            if (player is StrengthRepSetActivityPlayer) {
                (currentItem as StrengthActivityPlaylistItem).let {
                    player.currentPlaylistItem = it
                    ActivityPlayerBus.intSubject.onNext(player.currentPlaylistItem.setIndex)
                    player.playerBus.publishStrengthItem(player.currentPlaylistItem)

                    player.startCountdown()
                    player.audioPlayer.playStartSound()
                }
            } else if (player is StrengthTimeSetActivityPlayer) {
                (currentItem as StrengthActivityPlaylistItem).let {
                    player.currentPlaylistItem = it
                    // For a SECONDS set, remainingReps holds the duration in seconds; 30 becomes
                    // 30000 in countdown.remaining.
                    val duration = it.remainingReps
                    ActivityPlayerBus.intSubject.onNext(player.currentPlaylistItem.setIndex)
                    player.playerBus.publishStrengthItem(player.currentPlaylistItem)

                    player.countdown.remaining = duration * 1000
                    player.countdown.start()
                }
            } else if (player is CardioActivityPlayer) {
                (currentItem as CardioActivityPlaylistItem).let {
                    player.currentPlaylistItem = it

                    player.playerBus.publishCardioItem(it)
                    // Total seconds times 1000; a 2 min 5 s duration gives 125, so 125000.
                    player.countdown.remaining = it.duration.getTotalSeconds() * 1000
                    player.countdown.start()
                    player.audioPlayer.playStartSound()
                }
            } else if (player is ActivityRestPlayer) {
                player.play(currentItem as ActivityRestPlaylistItem)
            }
        }
        playing = true
    }

    fun stop() {
        playing = false
        // Only stops the player; unlike selectPlayer, it does not release it.
        player?.stop()
    }

    fun selectPlayer(item: ActivityPlaylistItem) {
        // Releases the previous player even if the same injected instance is picked again, since
        // each player type is one instance reused across items.
        player?.release()

        if (item is StrengthActivityPlaylistItem) {
            // The !! throws if a strength item has no activity.
            val setType = item.activityInfo.activity!!.setType
            if (setType === SetType.REPS) {
                player = strengthRepSetActivityPlayer
            } else if (setType === SetType.SECONDS) {
                player = strengthTimeSetActivityPlayer
            } else {
                player = null
            }
        } else if (item is CardioActivityPlaylistItem) {
            player = cardioActivityPlayer
        } else if (item is ActivityRestPlaylistItem) {
            // Reassigned for each rest item, so the end of a rest calls playNext directly; this is
            // the only player wired back into the controller.
            activityRestPlayer.finishedListener = object : ActivityPlayer.OnActivityFinishedListener {
                override fun onActivityFinished() {
                    playNext()
                }
            }
            player = activityRestPlayer
        }
    }
}
