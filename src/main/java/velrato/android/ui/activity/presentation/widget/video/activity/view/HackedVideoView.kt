/*
 * Drives one MediaPlayer from two fields: currentState is where the player is, and targetState is
 * what callers last asked for. openVideo does nothing until both videoUri and surfaceHolder are
 * set. Any previous player is released first, then a new one is configured and prepared
 * asynchronously. The prepared, completion and info events go to separate listener classes that
 * are given this view. start, pause and seekTo act on the player only from the prepared state
 * onwards; before that they just record the request in targetState or seekWhenPrepared. Detaching
 * cancels the repeating completion runnable but does not release the player.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.video.ui.VideoCompletionListener
import app.video.ui.VideoInfoListener
import app.video.ui.VideoPreparedListener
import velrato.android.logging.Logger
import java.io.IOException

// A video view on a SurfaceView that plays a uri with MediaPlayer and keeps calling the completion
// listener each time the video's length has passed. States: -1 error, 0 idle, 1 preparing,
// 2 prepared, 3 playing, 4 paused, 5 playback completed.
class HackedVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {

    var videoUri: Uri? = null
    var currentState = 0
    var targetState = 0
    var surfaceHolder: SurfaceHolder? = null
    var mediaPlayer: MediaPlayer? = null
    var videoWidth = 0
    var videoHeight = 0
    var surfaceWidth = 0
    var surfaceHeight = 0
    /**
     * Holds a seek asked for before the player can seek. It goes back to 0 when a seek runs
     * directly or a new uri is set.
     */
    var seekWhenPrepared = 0
    var bufferPercentage = 0
    var canPause = false
    var canSeekBackward = false
    var canSeekForward = false
    @JvmField var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    @JvmField var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var infoListener: MediaPlayer.OnInfoListener? = null
    var videoHandler: Handler? = null
    /**
     * resetPlayer removes this runnable from videoHandler; both are assigned outside this class.
     */
    var completionRunnable: Runnable? = null
    var isCallbackRunning = false
    /**
     * Set to true once, on detach, and never set back to false here.
     */
    var removed = false

    init {
        // The surface callback is registered in init, so it is in place before the surface can be
        // created.
        holder.addCallback(HackedVideoViewSurfaceHolderCallbackClosure(this))
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setVideoURI(uri: Uri) {
        videoUri = uri
        // Clearing this keeps a seek requested for the previous video from carrying over to the
        // new one.
        seekWhenPrepared = 0
        openVideo()
        requestLayout()
        invalidate()
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        onPreparedListener = listener
    }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) {
        onCompletionListener = listener
    }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) {
        infoListener = listener
    }

    fun openVideo() {
        val uri = videoUri ?: return
        val holder = surfaceHolder ?: return
        // Passing false drops any old player but keeps targetState, so a start or pause asked for
        // earlier is still recorded.
        release(false)
        try {
            mediaPlayer = MediaPlayer().apply {
                // The field points at the new player while it is still being configured, before
                // the outer assignment finishes.
                this@HackedVideoView.mediaPlayer = this
                setOnPreparedListener(VideoPreparedListener(this@HackedVideoView))
                setOnVideoSizeChangedListener { mp, _, _ ->
                    this@HackedVideoView.videoWidth = mp.videoWidth
                    this@HackedVideoView.videoHeight = mp.videoHeight
                    // MediaPlayer reports a 0x0 size while the video size is unknown, so the
                    // surface is resized only once both dimensions are known.
                    if (this@HackedVideoView.videoWidth != 0 && this@HackedVideoView.videoHeight != 0) {
                        this@HackedVideoView.holder.setFixedSize(this@HackedVideoView.videoWidth, this@HackedVideoView.videoHeight)
                        requestLayout()
                    }
                }
                setOnCompletionListener(VideoCompletionListener(this@HackedVideoView))
                setOnErrorListener { _, what, extra ->
                    Logger.log("Error: $what,$extra")
                    currentState = -1
                    targetState = -1
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    true
                }
                setOnInfoListener(VideoInfoListener(this@HackedVideoView))
                setOnBufferingUpdateListener { _, percent -> bufferPercentage = percent }
                // The percentage starts again at 0 for each new player.
                bufferPercentage = 0
                setDataSource(context, uri)
                setDisplay(holder)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setScreenOnWhilePlaying(true)
                // prepareAsync returns at once; the player stays in the preparing state until the
                // prepared listener is called.
                prepareAsync()
            }
            currentState = 1
        } catch (e: IOException) {
            Logger.log("Unable to open content: $uri")
            release(false)
            currentState = -1
            targetState = -1
        } catch (e: IllegalArgumentException) {
            Logger.log("Unable to open content: $uri")
            release(false)
            currentState = -1
            targetState = -1
        }
    }

    // Stops the repeating completion calls.
    fun resetPlayer() {
        // This cancels only the pending completion runnable; the MediaPlayer keeps its current
        // state.
        completionRunnable?.let { videoHandler?.removeCallbacks(it) }
    }

    /**
     * release(true) also forgets what callers asked for; release(false) keeps targetState.
     */
    fun release(clearTargetState: Boolean) {
        resetPlayer()
        mediaPlayer?.let {
            it.reset()
            it.release()
        }
        mediaPlayer = null
        currentState = 0
        if (clearTargetState) targetState = 0
    }

    /**
     * This is true only for states 2 to 5, when the player exists and preparation has finished.
     */
    private fun isInPlaybackState(): Boolean = mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1

    fun start() {
        if (isInPlaybackState()) {
            // Before preparation finishes only targetState changes, so the player itself is not
            // started here.
            mediaPlayer!!.start()
            currentState = 3
        }
        targetState = 3
    }

    fun pause() {
        // A player that is not actually playing is left as it is, but the pause is still recorded
        // as the target.
        if (isInPlaybackState() && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
            currentState = 4
        }
        targetState = 4
    }

    fun seekTo(msec: Int) {
        if (isInPlaybackState()) {
            mediaPlayer!!.seekTo(msec)
            seekWhenPrepared = 0
        } else {
            seekWhenPrepared = msec
        }
    }

    fun isPlaying(): Boolean = isInPlaybackState() && mediaPlayer!!.isPlaying

    /**
     * Before the player is prepared this returns 0 instead of asking the player.
     */
    fun getCurrentPosition(): Int = if (isInPlaybackState()) mediaPlayer!!.currentPosition else 0

    override fun onDetachedFromWindow() {
        // Detaching marks the view as removed and stops the completion repeats; it does not
        // release the MediaPlayer.
        removed = true
        resetPlayer()
        super.onDetachedFromWindow()
    }
}
