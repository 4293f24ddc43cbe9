package velrato.android.ui.activity.presentation.widget.video.activity.model.state

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.ui.activity.presentation.widget.video.activity.view.IActivityVideoView

/**
 * Represents the downloading state of [ActivityVideoView].
 */
internal class ActivityVideoViewStateDownloading : State {

    /**
     * The downloading state shows the loader, clears any previous video and leaves the play button
     * visible while the file is fetched.
     */
    override fun render(view: IActivityVideoView, info: ActivityInfo) {
        logState("showDownloadingState")

        view.showLoader()
        view.clearVideo()
        view.showPlayButton()
    }

}
