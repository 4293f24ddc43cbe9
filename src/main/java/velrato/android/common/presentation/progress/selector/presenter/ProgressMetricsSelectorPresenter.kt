package velrato.android.common.presentation.progress.selector.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.progress.selector.model.BodyMetricsInteractor
import velrato.android.common.presentation.progress.selector.model.BodyMetricsListItem
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ProgressMetricsSelectorPresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var bodyMetricsInteractor: BodyMetricsInteractor
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    lateinit var view: View

    /** True while search results are listed; closing the search bar resets it. */
    var isSearching = false
    val subscriptionHandler = CompositeSubscription()

    /** The members ProgressMetricsSelectorActivity implements. */
    interface View {
        fun showSelectList()
        fun hideSelectList()
        fun closeScreen()
        fun hideEmptyState()
        fun showEmptyState()
        fun showInitialItems(items: List<ListItem>)
        fun showItems(items: List<ListItem>)
        fun showSearchBar()
        fun hideSearchBar()
        fun getItems(): List<ListItem>
        fun finish()
        fun itemInserted(item: ListItem, position: Int)
        fun removeItem(item: ListItem)
        fun hideSearchList()
        fun showSearchList()
    }

    fun selectItem(item: BodyMetricsListItem) {
        view.removeItem(item)
        item.isSelected = true
        // Place the item before the first item of view type 2, or at the top when there is none.
        val newPosition = view.getItems().indexOfFirst { it.viewType == 2 }
        view.itemInserted(item, if (newPosition == -1) 0 else newPosition)
    }

    fun setItemSelected(item: BodyMetricsListItem, isSelected: Boolean) {
        if (!isSelected) {
            view.removeItem(item)
            item.isSelected = false
            val list = view.getItems()
            // Unchecking puts the item back before the first unselected type-1 item with a later
            // order, or at the end when there is none. This assumes every type-1 item is a
            // BodyMetricsListItem; any other type-1 item makes the cast throw.
            val newPosition = list.indexOfFirst { it.viewType == 1 &&
                    (it as BodyMetricsListItem).bodyMetrics.order > item.bodyMetrics.order && !it.isSelected}

            view.itemInserted(item, if (newPosition == -1) list.size else newPosition)
        } else {
            // Choosing an item while multi-select is on leaves multi-select mode first, and the
            // selection bar is updated before the selection is made.
            if (isSearching) {
                view.hideSearchBar()
                isSearching = false
                view.hideSearchList()
                view.showSelectList()

                // The item is looked up again by bodyMetrics.name in the current list, so the
                // list's own instance is selected instead of the one passed in. When no match
                // exists, nothing is selected.
                val selectedItem = view.getItems().filter { it.viewType == 1 }.
                        find { (it as BodyMetricsListItem).bodyMetrics.name == item.bodyMetrics.name } as BodyMetricsListItem? ?: return

                selectItem(selectedItem)
            } else {
                selectItem(item)
            }
        }
    }

    fun onSearchQueryChanged(query: String?) {
        presenterScope.launch {
            // The interactor gets the current view items along with the query.
            val items = bodyMetricsInteractor.getAllBodyMetricsForSearchQuery(query, view.getItems())
            if (items.isEmpty()) {
                view.showEmptyState()
                view.hideSelectList()
                view.hideSearchList()
            } else {
                // An empty or null query with results only refreshes the selection bar and the
                // list; showItems is not called, so the displayed items stay as they are.
                if (query.isNullOrEmpty()) {
                    view.showSearchList()
                    view.showSelectList()
                    view.hideSearchList()
                    view.hideEmptyState()
                } else {
                    isSearching = true
                    view.showSearchList()
                    view.hideSelectList()
                    view.hideEmptyState()
                    view.showItems(items)
                }
            }
        }
    }

    /** Called as the screen finishes, before the selection is saved: the search mode ends. */
    fun onFinishing() {
        isSearching = false
    }

    fun attachView(view: View) {
        // The view must be set before any other method runs, because the lateinit property throws
        // when it is read unset.
        this.view = view
        presenterScope.launch {
            this@ProgressMetricsSelectorPresenter.view.showInitialItems(bodyMetricsInteractor.getAll())
        }
    }
}
