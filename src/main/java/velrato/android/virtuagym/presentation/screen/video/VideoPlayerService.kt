/*
 * Plays a video from a URL given in the binding intent and shares the player with bound clients.
 * onBind wraps a new ExoPlayer in AudioFocusWrapper with media-usage audio attributes, prepares
 * the URL as a media source, starts playback and posts a media controls notification.
 * VideoServiceBinder returns that same player. onDestroy cancels the notification and, if a player
 * exists, abandons audio focus and then releases it.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media.AudioAttributesCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import velrato.android.common.domain.notification.NotificationType
import velrato.android.virtuagym.pro.lasalle45.R

class VideoPlayerService : Service() {

    /**
     * Only onBind assigns this, and always with an AudioFocusWrapper, so the cast in onDestroy
     * holds.
     */
    lateinit var exoPlayer: ExoPlayer

    lateinit var videoUrl: String

    override fun onBind(intent: Intent?): IBinder {
        var title: String? = null
        intent?.run {
            // Both extras are required, because a missing one makes the !! throw and the bind
            // fails.
            videoUrl = this.getStringExtra("extra_url")!!
            // The title names the playing video in the media controls notification.
            title = this.getStringExtra("extra_title")!!
        }
        val audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributesCompat.Builder().setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).setUsage(AudioAttributesCompat.USAGE_MEDIA).build()
        val player = ExoPlayerFactory.newSimpleInstance(applicationContext)
        exoPlayer = AudioFocusWrapper(audioAttributes, audioManager, player)
        exoPlayer.setPlayWhenReady(true)
        val context = this.applicationContext
        val userAgent = Util.getUserAgent(applicationContext, "virtuagym")
        val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
        val mediaSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl))
        exoPlayer.prepare(mediaSource)
        exoPlayer.setPlayWhenReady(true)
        val notification = NotificationCompat.Builder(this, NotificationType.MEDIA_CONTROLS.notificationChannel)
            .setSmallIcon(R.drawable.exercise_icon_white)
            .setContentTitle(title)
            .setStyle(MediaStyle())
            .build()
        // The enum ordinal is the notification id. onDestroy cancels by the same id, so the two
        // must stay in step.
        NotificationManagerCompat.from(this).notify(NotificationType.MEDIA_CONTROLS.ordinal, notification)
        return VideoServiceBinder()
    }

    override fun onDestroy() {
        NotificationManagerCompat.from(this).cancel(NotificationType.MEDIA_CONTROLS.ordinal)
        // This check covers a service that is destroyed before onBind ever assigned the lateinit
        // player.
        if (::exoPlayer.isInitialized) {
            (exoPlayer as AudioFocusWrapper).abandonFocus()
            exoPlayer.release()
        }
        super.onDestroy()
    }

    companion object {}

    /**
     * As an inner class, it hands out this service instance's player.
     */
    inner class VideoServiceBinder : Binder() {
        fun getExoPlayer(): ExoPlayer {
            return exoPlayer
        }
    }
}
