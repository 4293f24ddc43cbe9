/*
 * Passes each cast progress update to the presenter, narrowing the Long position to Int; the
 * duration argument is ignored.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import com.google.android.gms.cast.framework.media.RemoteMediaClient

class VideoWorkoutProgressListener(private val activity: VideoWorkoutDetailActivity) : RemoteMediaClient.ProgressListener {
    override fun onProgressUpdated(progress: Long, duration: Long) {
        activity.presenter.onVideoProgress(progress.toInt())
    }
}
