/*
 * Shows a YouTube video for an activity. The constructor inflates the layout, injects the image
 * loader and the host activity, and ties the player view to that activity's lifecycle. setVideo
 * then shows a thumbnail while the player gets ready and hands the id to a callback that runs once
 * it is.
 */
package velrato.android.ui.activity.presentation.widget.video.youtube.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_youtube_video_view.view.*
import javax.inject.Inject

class YoutubeVideoView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var activity: AppCompatActivity

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_youtube_video_view, this, true)
        // Injection must come after inflation and before the next line, which reads the injected
        // activity; a lateinit field read before injection throws.
        InjectorActivityUI.viewComponent(this).injectYoutubeVideoView(this)

        activity.lifecycle.addObserver(youtube_player_view)
    }

    fun setVideo(activityYoutubeId: String) {
        // The thumbnail address is built straight from the given id, so an empty or wrong id gives
        // a broken image rather than an error here.
        imageLoader.load("https://img.youtube.com/vi/$activityYoutubeId/0.jpg").intoView(thumbnail)

        thumbnail.setVisible()

        // The library calls this back only once the player is ready, so the thumbnail shown above
        // covers the wait.
        youtube_player_view.getYouTubePlayerWhenReady(YoutubeVideoViewPrepareYouTubeVideoClosure(activityYoutubeId, this))
    }
}
