package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.net.Uri
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

// Loads the video of a YouTube uri (its "v" parameter, or else its last path segment) and plays it.
class ActivityVideoViewPlayYouTubeVideoClosure(private val uri: Uri) : YouTubePlayerCallback {

    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        val videoId = uri.getQueryParameter("v") ?: uri.lastPathSegment ?: return
        youTubePlayer.loadVideo(videoId, 0f)
    }
}
