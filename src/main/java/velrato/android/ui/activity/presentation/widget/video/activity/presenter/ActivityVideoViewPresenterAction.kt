package velrato.android.ui.activity.presentation.widget.video.activity.presenter

import android.net.Uri
import android.util.Pair
import velrato.android.ui.activity.presentation.widget.video.activity.model.isDownloadable
import rx.functions.Action1

/**
 * Shared Rx callback for [ActivityVideoViewPresenter]; [caseIndex] selects which callback this instance handles.
 */
class ActivityVideoViewPresenterAction(val presenter: ActivityVideoViewPresenter, val caseIndex: Int) : Action1<Any?> {
    override fun call(o: Any?) {
        when (caseIndex) {
            0 -> presenter.pauseVideo(fromUser = false)
            1 -> {
                // The cast throws if this callback receives a null or non-Uri value.
                val localUri = o as Uri
                presenter.log("onLocalVideoUriRetrieved")
                presenter.log("onUriRetrieved")
                presenter.log("prepareVideoView")
                presenter.view.showVideo()
                presenter.view.setVideoPath(localUri.toString())
            }
            2 -> {
                val e = o as Throwable?
                presenter.log("onLocalVideoUriNotRetrieved")
                // A failed local lookup only falls back to downloading once the presenter is
                // initialized and downloading is allowed; otherwise the video is reported
                // unavailable.
                if (presenter.isInitialized && presenter.activityInfo.definition.isDownloadable) {
                    presenter.startDownloadingVideo(true)
                } else {
                    presenter.showInitialState()
                }
            }
            3 -> {
                val youTubeUri = o as Uri
                presenter.log("onYouTubeUriRetrieved")
                presenter.view.playYouTubeVideo(youTubeUri)
            }
            4 -> {
                val e = o as Throwable?
                presenter.log("onYouTubeUriNotRetrieved")
                presenter.showInitialState()
                presenter.view.showError()
            }
            5 -> {
                val success = o as Boolean?
                presenter.log("onVideoDownloadSuccess")
                // After a download the same activity is prepared again, so the local lookup can now
                // succeed.
                presenter.prepareActivityInfoForPlay(presenter.activityInfo, false, false, false)
            }
            6 -> {
                val e = o as Throwable?
                presenter.log("onVideoDownloadError")
                presenter.showInitialState()
                presenter.view.showError()
            }
            7 -> {
                // Only the emission matters here; its value is ignored.
                val v = o as Void?
                presenter.pauseVideo(fromUser = true)
            }
            8 -> presenter.pauseVideo(fromUser = false)
            else -> {
                // The default branch covers every caseIndex above 8, so any unlisted index marks
                // the presenter initialized and force-pauses.
                val pair = o as Pair<*, *>?
                presenter.isInitialized = true
                presenter.pauseVideo(fromUser = true)
            }
        }
    }
}
