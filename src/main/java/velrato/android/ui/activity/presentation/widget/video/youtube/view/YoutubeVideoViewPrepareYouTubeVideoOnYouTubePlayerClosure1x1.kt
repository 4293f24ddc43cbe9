/*
 * Listens to YouTube player state changes and hides the thumbnail and loader of the given
 * YoutubeVideoView once playback starts.
 */
package velrato.android.ui.activity.presentation.widget.video.youtube.view

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import velrato.android.common.extensions.setGone
import kotlinx.android.synthetic.main.widget_youtube_video_view.view.*

class YoutubeVideoViewPrepareYouTubeVideoOnYouTubePlayerClosure1x1(
    private val youtubeVideoView: YoutubeVideoView
) : AbstractYouTubePlayerListener() {

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // Every other state, including paused or ended, is ignored, and nothing here shows the two
        // views again.
        if (state == PlayerConstants.PlayerState.PLAYING) {
            youtubeVideoView.thumbnail.setGone()
            youtubeVideoView.loader.setGone()
        }
    }
}
