package velrato.android.ui.activity.presentation.widget.video.youtube.view

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

// Cues the video once the player is ready; the thumbnail stays until playback starts.
class YoutubeVideoViewPrepareYouTubeVideoClosure(
    private val youtubeId: String,
    private val youtubeVideoView: YoutubeVideoView
) : YouTubePlayerCallback {

    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        youTubePlayer.addListener(YoutubeVideoViewPrepareYouTubeVideoOnYouTubePlayerClosure1x1(youtubeVideoView))
        youTubePlayer.cueVideo(youtubeId, 0f)
    }
}
