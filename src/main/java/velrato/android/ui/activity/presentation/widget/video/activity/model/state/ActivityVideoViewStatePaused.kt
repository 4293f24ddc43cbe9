/*
 * Renders the paused state: the loader is hidden, the video is cleared unless the activity's video
 * is optional, and the start/pause button fades in.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.ui.activity.presentation.widget.video.activity.model.isVideoOptional
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

/**
 * Represents the Paused state of [ActivityVideoView].
 */
internal class ActivityVideoViewStatePaused : State {

    override fun render(view: IActivityVideoView, info: ActivityInfo) {
        logState("showPausedState")

        view.hideLoader()

        // An optional-video activity keeps its video on screen while paused.
        if (!info.definition.isVideoOptional) {
            view.clearVideo()
        }

        view.fadeInStartPauseButton()
    }

}
