/*
 * Defines a Runnable that looks up a VideoWorkoutDetailActivity's views by resource id, so it has
 * to run on the UI thread after that activity's layout has been set.
 */
package velrato.android.features.vod.presentation.screen.detail.view

import androidx.cardview.widget.CardView
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.confirmation.view.ConfirmationView
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.virtuagym.pro.lasalle45.R

// Runs one of the activity's deferred UI actions, picked by index; any other index shows the error.
class VideoWorkoutDetailTask(val activity: VideoWorkoutDetailActivity, val index: Int) :
    Runnable {

    /**
     * These are the index values the constructor accepts, and each one selects a single branch of
     * run.
     */
    companion object {
        const val INDEX_SHOW_LOADER = 0
        const val INDEX_SHOW_PLAY_BUTTON = 1
    }

    override fun run() {
        when (index) {
            INDEX_SHOW_LOADER -> {
                activity.findViewById<BrandAwareLoader>(R.id.loader).setVisible()
                // The playback flag is read when the task runs, not when the task is constructed.
                activity.loadVideo(activity.isVideoPlaybackStarted)
            }

            INDEX_SHOW_PLAY_BUTTON -> {
                activity.findViewById<CardView>(R.id.play_button).setVisible()
            }

            else -> {
                // This branch handles any index other than 0 or 1, such as 2 or -1.
                val message =
                    activity.getString(R.string.bluetooth_device_not_in_range)
                activity.findViewById<ConfirmationView>(R.id.confirmation_view).setTitle(message)
                activity.findViewById<ConfirmationView>(R.id.confirmation_view).show()
            }
        }
    }
}
