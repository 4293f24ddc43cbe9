/*
 * Forwards each next-page request from the client list's pagination handler to the fragment's
 * presenter, passing the page number unchanged.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.view

import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler

class CoachHomeClientListFragmentInitRecyclerViewClosure(val fragment: CoachHomeClientListFragment) : RecyclerViewPaginationHandler.NextPageListener {

    override fun onNextPage(page: Int) {
        fragment.presenter.onLoadNextPage(page)
    }
}
