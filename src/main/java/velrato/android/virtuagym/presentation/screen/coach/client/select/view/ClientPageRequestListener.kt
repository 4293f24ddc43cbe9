/*
 * Passes each page number from the pagination handler unchanged to the presenter's loadNextPage,
 * which loads that page of clients.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler

class ClientPageRequestListener(private val activity: SelectCoachClientActivity) : RecyclerViewPaginationHandler.NextPageListener {
    override fun onNextPage(page: Int) {
        activity.presenter.loadNextPage(page)
    }
}
