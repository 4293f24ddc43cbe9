/*
 * Click handler that forwards each duration-filter click to the activity's presenter, ignoring
 * which view was clicked.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import android.view.View

internal class VideoWorkoutOverviewActivityInitDurationFilterClosure constructor(
    private val activity: VideoWorkoutOverviewActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.presenter.onDurationFilterClicked()
    }
}
