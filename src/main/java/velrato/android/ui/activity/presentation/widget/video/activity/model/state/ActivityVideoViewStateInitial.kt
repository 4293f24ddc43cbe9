package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.ui.activity.presentation.widget.video.activity.model.isVideoOptional
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

/**
 * Represents the initial state of [ActivityVideoView].
 */
internal class ActivityVideoViewStateInitial : State {

    override fun render(view: IActivityVideoView, info: ActivityInfo) {
        logState("showInitialState")

        view.hideLoader()
        view.showStill()

        val definition = info.definition
        val playingWithoutVideo = definition.isVideoOptional && view.isPlaying()

        // The play button shows only when there is no video and nothing is playing without one. An
        // optional-video activity that is already playing shows the start/pause button instead.
        if (!definition.hasVideo && !playingWithoutVideo) {
            view.showPlayButton()
        } else {
            view.showStartPauseButton()
        }
    }
}
