/*
 * Workout click listener for the filtered list's view holders; it passes the clicked list item
 * unchanged to the activity's presenter.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem

class VideoWorkoutOverviewActivityInitFilteredListClosure3 constructor(
    private val activity: VideoWorkoutOverviewActivity
) : VideoWorkoutViewHolder.Listener {

    override fun onWorkoutClick(listItem: VideoWorkoutListItem) {
        activity.presenter.onVideoClicked(listItem)
    }
}
