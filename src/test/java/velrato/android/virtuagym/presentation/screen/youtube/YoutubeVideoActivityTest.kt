/*
 * Starts the video activity with the extra "extra_video_id" set to "dQ4xYz", then reads the id
 * held by the player view's player through reflection. It checks that the thumbnail stays visible
 * until the player is told to play, and is gone after that.
 */
package velrato.android.virtuagym.presentation.screen.youtube

import android.content.Intent
import android.view.View
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import velrato.android.virtuagym.pro.lasalle45.R

// The hosted video's id reaches the player stand-in, and the thumbnail gives way once it plays.
@RunWith(RobolectricTestRunner::class)
class YoutubeVideoActivityTest {

    @Test
    fun givesThePlayerTheVideoAndHidesTheThumbnailWhenItPlays() {
        val activity = Robolectric.buildActivity(YoutubeVideoActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), YoutubeVideoActivity::class.java).putExtra("extra_video_id", "dQ4xYz")).setup().get()

        var player: YouTubePlayer? = null
        // The ready callback must run before this call returns; otherwise player stays null and
        // the player!! on the next line throws.
        activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view).getYouTubePlayerWhenReady { player = it }
        assertEquals("dQ4xYz", player!!.javaClass.getDeclaredField("videoId").apply { isAccessible = true }.get(player))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.thumbnail).visibility)

        // The thumbnail check below runs at once with no looper idling, so the activity has to
        // hide the thumbnail synchronously when play() is called.
        player!!.play()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.thumbnail).visibility)
    }
}
