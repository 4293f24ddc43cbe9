package velrato.android.common.presentation.widget.recyclerview.pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks nextPageListener for the next page once the list is scrolled to within threshold items of
 * its end and the previous page has arrived. Page 1 is the one the screen loads itself.
 */
class RecyclerViewPaginationHandler(
    val recyclerView: RecyclerView,
    private val layoutManager: LinearLayoutManager,
    private val threshold: Int
) {
    var nextPageListener: NextPageListener? = null
    var onNextPageListener by this::nextPageListener
    private var currentPage = 1
    private var previousTotal = 0
    private var loading = true

    interface NextPageListener {
        fun onNextPage(page: Int)
    }

    fun handlePagination() {
        recyclerView.addOnScrollListener(RecyclerViewPaginationHandlerHandlePaginationScrollListenerClosure(this))
    }

    fun handlePagination(listener: NextPageListener) {
        nextPageListener = listener
        handlePagination()
    }

    fun reset() {
        currentPage = 1
        previousTotal = 0
        loading = true
    }

    fun onScrolled() {
        val totalItemCount = layoutManager.itemCount
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }
        if (!loading && layoutManager.findLastVisibleItemPosition() + threshold >= totalItemCount) {
            loading = true
            currentPage++
            nextPageListener?.onNextPage(currentPage)
        }
    }
}
