package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

/**
 * Represents the downloading state of [ActivityVideoView].
 */
internal class ActivityVideoViewStateDownloading : State {

    /**
     * The downloading state clears any previous video and error and leaves the play button visible
     * while the file is fetched.
     */
    override fun render(view: IActivityVideoView, info: ActivityInfo) {
        logState("showDownloadingState")

        view.hideError()
        view.clearVideo()
        view.showPlayButton()
    }

}
