/*
 * Click handler whose mode picks the action. Mode 0 navigates to the pro screen and finishes the
 * detail view. Any other mode starts playback through the presenter when the network is connected;
 * otherwise it marks playback as started and shows a short no-network snackbar.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import android.view.View
import com.google.android.material.snackbar.Snackbar
import velrato.android.virtuagym.pro.lasalle45.R

class VideoWorkoutDetailClickListener(
    private val activity: VideoWorkoutDetailActivity,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> activity.presenter.apply {
                proNavigator.navigateToPro(null)
                this.view.finish()
            }
            else -> {
                if (activity.networkDetector.isConnected()) {
                    activity.presenter.onPlayClicked()
                } else {
                    activity.isVideoPlaybackStarted = true
                    Snackbar.make(
                        activity.findViewById(R.id.root),
                        activity.resources.getString(R.string.error_video_no_network),
                        Snackbar.LENGTH_SHORT,
                    ).show()
                }
            }
        }
    }
}
