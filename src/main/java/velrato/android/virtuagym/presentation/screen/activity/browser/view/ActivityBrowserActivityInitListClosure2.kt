/*
 * Forwards each next-page request from the pagination handler to the presenter's onLoadNextPage
 * with the page number unchanged.
 */
package velrato.android.virtuagym.presentation.screen.activity.browser.view

import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler

class ActivityBrowserActivityInitListClosure2(val activity: ActivityBrowserActivity) : RecyclerViewPaginationHandler.NextPageListener {

    override fun onNextPage(nextPage: Int) {
        activity.presenter.onLoadNextPage(nextPage)
    }
}
