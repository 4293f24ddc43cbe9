/*
 * Starts the video service under Robolectric with a URL and title, binds it by calling onBind
 * directly and reads the player from the returned binder. The checks then follow the service's
 * life: playing once bound, one media notification titled from the extra, a full audio focus
 * request, a pause on focus loss, and no notification after unbind and destroy. Each step relies
 * on the one before, since the focus listener read here is the one recorded while binding.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.Player
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Binding the player service with a video plays it on the player stand-in, holding audio focus, titled in the media notification. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerServiceTest {

    @Test
    fun bindingPlaysTheVideoUnderItsTitleAndLosingAudioFocusPausesItAndTheEndOfTheServiceClearsItsNotification() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val intent = Intent(app, VideoPlayerService::class.java)
            .putExtra("extra_url", "https://video.example/yoga.mp4").putExtra("extra_title", "Morning yoga")
        val controller = Robolectric.buildService(VideoPlayerService::class.java, intent).create()
        val service = controller.get()

        val player = (service.onBind(intent) as VideoPlayerService.VideoServiceBinder).getExoPlayer()

        assertEquals(Player.STATE_READY, player.playbackState)
        assertTrue(player.playWhenReady)
        // single() fails on zero or on several notifications, so binding must post exactly one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("virtuagym_media_controls", notification.channelId)
        assertEquals("Morning yoga", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val audio = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.lastAudioFocusRequest.durationHint)
        // Calling the recorded listener by hand simulates the system taking focus away for good
        // rather than briefly.
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(player.playWhenReady)
        // the service's end as Android runs it, once its last client unbinds
        controller.unbind().destroy()
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
