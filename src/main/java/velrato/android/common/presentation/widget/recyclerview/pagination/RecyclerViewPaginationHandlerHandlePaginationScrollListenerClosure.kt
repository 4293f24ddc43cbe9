/*
 * Scroll listener added by handlePagination; it passes every scroll to the handler's onScrolled
 * and ignores the scroll deltas.
 */
package velrato.android.common.presentation.widget.recyclerview.pagination

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(
    private val handler: RecyclerViewPaginationHandler
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        handler.onScrolled()
    }
}
