/*
 * Pagination callback that hands each page number requested by the pagination handler, unchanged,
 * to the presenter's filtered-page loading.
 */
package velrato.android.features.vod.presentation.screen.overview.view

import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler

class VideoWorkoutOverviewActivityInitFilteredListClosure constructor(
    private val activity: VideoWorkoutOverviewActivity
) : RecyclerViewPaginationHandler.NextPageListener {

    override fun onNextPage(nextPage: Int) {
        activity.presenter.onLoadNextFilteredPage(nextPage)
    }
}
