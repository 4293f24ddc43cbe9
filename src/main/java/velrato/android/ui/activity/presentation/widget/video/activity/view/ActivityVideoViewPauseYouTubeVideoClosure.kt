/*
 * Pauses the YouTube player once the player is handed to this callback. It holds no state of its
 * own.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

class ActivityVideoViewPauseYouTubeVideoClosure : YouTubePlayerCallback {

    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        youTubePlayer.pause()
    }
}
