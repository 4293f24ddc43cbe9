/*
 * Plays the activity player's audio. start creates the media player and, when voice feedback is
 * on, a text-to-speech engine kept in the companion; whenPrepared defers work until that engine is
 * ready. Counts are spoken when possible and replaced by a tick otherwise. pause and resume keep
 * media playback in step, and stopPlayback releases the media player.
 */
package velrato.android.ui.activity.presentation.screen.activity.player.model.audio

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.IOException
import javax.inject.Inject

// Sounds and spoken feedback of the activity player: effects from the app's assets, counts and
// announcements through the shared text-to-speech engine, each as the user's audio settings allow.
class ActivityAudioPlayer @Inject constructor() {

    companion object {
        /**
         * Static: the engine, its ready flag and the pending actions outlive each player instance
         * and are shared by all of them.
         */
        var speechEngine: TextToSpeech? = null
        private var speechReady = false
        private val pendingActions = ArrayList<() -> Unit>()
    }

    @Inject
    lateinit var audioPreferences: AudioPreferences

    @Inject
    lateinit var assetManager: AssetManager

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var durationFormatter: DurationFormatter

    val context: Context
        get() = activity

    val resources: Resources
        get() = resourceRetriever.resources

    /**
     * Null until initialize runs, and null again after stopPlayback; play then does nothing.
     */
    var mediaPlayer: MediaPlayer? = null

    // Whether the media player was playing when the player was paused.
    private var pausedPlayback = false

    // Remaining rep counts that are always announced.
    val announcedReps = setOf(3, 5)

    val repsToGoOptions: List<String>
        get() = resources.getStringArray(R.array.reps_to_go_options).toList()

    // Seconds whose count was already spoken, so a tick does not play over it.
    private val queuedCounts = HashSet<Int>()

    fun initialize() {
        if (mediaPlayer == null) mediaPlayer = MediaPlayer()
    }

    fun start() {
        initialize()
        // Only one engine is made, and only while voice feedback is on. The application context
        // keeps the shared engine from holding this activity.
        if (speechEngine == null && audioPreferences.voiceFeedbackEnabled()) {
            speechReady = false
            speechEngine = TextToSpeech(context.applicationContext, SpeechInitListener {
                speechReady = true
                pendingActions.forEach { it() }
                pendingActions.clear()
            })
        }
    }

    fun whenPrepared(action: () -> Unit) {
        // With no engine, for example when voice feedback is off, the action runs at once;
        // otherwise it waits until the engine is ready.
        if (speechEngine == null || speechReady) action() else pendingActions.add(action)
    }

    fun speak(text: String): Boolean {
        val engine = speechEngine
        if (!audioPreferences.voiceFeedbackEnabled() || engine == null || !speechReady) return false
        // QUEUE_ADD plays after any speech already queued. The text doubles as the utterance id.
        engine.speak(text, TextToSpeech.QUEUE_ADD, null, text)
        return true
    }

    fun playCount(count: Long): Boolean {
        // Only 1 to 10 are spoken: 0 or 11 return false, so countdown callers fall back to a tick.
        if (count !in 1..10) return false
        val spoken = speak(count.toString())
        if (spoken) queuedCounts.add(count.toInt())
        return spoken
    }

    /**
     * Checks without changing the set: an absent second is added and removed at once, giving
     * false, while a present one stays and gives true.
     */
    fun isQueued(seconds: Int): Boolean = !queuedCounts.add(seconds).also { if (it) queuedCounts.remove(seconds) }

    fun announceRest(restSeconds: Int, activityName: String, next: Duration) {
        // Cleared so that counts spoken before the rest do not report later seconds as queued.
        queuedCounts.clear()
        speak(resources.getString(R.string.rest_intro, restSeconds.toString(), activityName,
            durationFormatter.format(next, DurationFormatter.DurationFormat.NORMAL)))
    }

    fun playCountdown(text: String) {
        if (!speak(text)) playEffect(R.string.assetpath_audio_tick)
    }

    fun playCountdownSecond(second: Int) {
        if (!playCount(second.toLong())) playEffect(R.string.assetpath_audio_tick)
    }

    fun playCountdownFinished() = playStartSound()

    fun playTick() {
        // Follows the repticker setting, not the sound effects one.
        if (audioPreferences.reptickerEnabled()) play(mediaPlayer, resources.getString(R.string.assetpath_audio_tick))
    }

    fun playStartSound() = playEffect(R.string.assetpath_audio_start)

    fun playFinishSound() = playEffect(R.string.assetpath_audio_finish)

    private fun playEffect(pathResId: Int) {
        if (audioPreferences.soundEffectsEnabled()) play(mediaPlayer, resources.getString(pathResId))
    }

    fun play(player: MediaPlayer?, assetPath: String) {
        player ?: return
        pausedPlayback = false
        try {
            // reset returns a used player to its idle state, which setDataSource requires.
            player.reset()
            assetManager.openFd(assetPath).use { player.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            player.prepare()
            player.start()
        } catch (e: IOException) {
            // A sound that is not in the assets is left out.
        }
    }

    fun pause() {
        // Remembered before pausing, so resume restarts only sound that was actually playing.
        pausedPlayback = mediaPlayer?.isPlaying == true
        mediaPlayer?.takeIf { it.isPlaying }?.pause()
        // Stopped speech is dropped, not resumed later.
        speechEngine?.stop()
    }

    fun resume() {
        mediaPlayer?.takeIf { pausedPlayback && !it.isPlaying && it.currentPosition > 0 }?.start()
        pausedPlayback = false
    }

    fun stopPlayback() {
        speechEngine?.stop()
        queuedCounts.clear()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
