/*
 * Routes one Rx callback to one of several presenter reactions, picked by a fixed integer case, so
 * a single class can act as the success, error and pause handler. Cases 1 and 3 cast the emitted
 * value to Uri and pass it to the view. Cases 2, 4 and 6 fall back to the initial state, except
 * that case 2 starts a download when it can.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.presenter

import android.net.Uri
import velrato.android.ui.activity.presentation.widget.video.activity.model.isDownloadable
import rx.functions.Action1

/**
 * Shared Rx callback for [ActivityVideoViewPresenter]; [caseIndex] selects which callback this instance handles.
 */
class ActivityVideoViewPresenterAction(val presenter: ActivityVideoViewPresenter, val caseIndex: Int) : Action1<Any?> {
    override fun call(o: Any?) {
        when (caseIndex) {
            // Cases 0 and 8 act the same: the pause is not marked as coming from the user.
            0 -> presenter.pauseVideo(fromUser = false)
            1 -> {
                // A value that is not a Uri throws ClassCastException here, and in case 3.
                val localUri = o as Uri
                presenter.log("onLocalVideoUriRetrieved")
                presenter.log("onUriRetrieved")
                presenter.log("prepareVideoView")
                presenter.view.showVideo()
                presenter.view.setVideoPath(localUri.toString())
            }
            2 -> {
                presenter.log("onLocalVideoUriNotRetrieved")
                // Both checks must pass, so an uninitialized presenter falls back to the initial
                // state even when the video is downloadable.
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
                presenter.log("onYouTubeUriNotRetrieved")
                presenter.showInitialState()
                presenter.view.showError()
            }
            5 -> {
                presenter.log("onVideoDownloadSuccess")
                // After a download the same activity is prepared again, so the local lookup can now
                // succeed.
                presenter.prepareActivityInfoForPlay(presenter.activityInfo, false, false, false)
            }
            6 -> {
                presenter.log("onVideoDownloadError")
                presenter.showInitialState()
                presenter.view.showError()
            }
            7 -> {
                presenter.pauseVideo(fromUser = true)
            }
            8 -> presenter.pauseVideo(fromUser = false)
            else -> {
                // Any caseIndex outside 0 to 8, including negatives, ends up here, and the flag is
                // set before the pause runs.
                presenter.isInitialized = true
                presenter.pauseVideo(fromUser = true)
            }
        }
    }
}
