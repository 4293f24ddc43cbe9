/*
 * Renders the playing state: the loader is hidden, the video is cleared unless the activity's
 * video is optional, and the start/pause button fades out.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.ui.activity.presentation.widget.video.activity.model.isVideoOptional
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

/**
 * Represents the Playing state of [ActivityVideoView].
 */
internal class ActivityVideoViewStatePlaying : State {

    override fun render(view: IActivityVideoView, info: ActivityInfo) {
        logState("showPlayingState")

        view.hideLoader()

        // An optional-video activity keeps its video on screen.
        if (!info.definition.isVideoOptional) {
            view.clearVideo()
        }

        view.fadeOutStartPauseButton()
    }

}
