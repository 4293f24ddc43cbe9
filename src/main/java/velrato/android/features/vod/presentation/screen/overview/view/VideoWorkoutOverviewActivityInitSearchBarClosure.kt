/*
 * Search bar listener that forwards every text change, including a null query, unchanged to the
 * activity's presenter.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import velrato.android.common.presentation.widget.search.FixedSearchBar

class VideoWorkoutOverviewActivityInitSearchBarClosure constructor(
    private val activity: VideoWorkoutOverviewActivity
) : FixedSearchBar.Listener {

    override fun onSearchTextChanged(newQuery: String?) {
        activity.presenter.onSearchQueryChanged(newQuery)
    }
}
