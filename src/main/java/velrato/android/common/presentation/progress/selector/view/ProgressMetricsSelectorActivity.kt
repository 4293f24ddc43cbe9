/*
 * Lets the user pick body metrics for progress graphs, reorder them by dragging and search them.
 * Two lists share one presenter: select_list holds every row and supports drag, and search_list
 * shows search results. Checking a row in either list calls presenter.setItemSelected, and the
 * presenter then drives the screen through the View methods, such as showing or hiding lists and
 * inserting or removing rows. On finish, the selected metric types from the main list are saved in
 * their displayed order and the screen closes.
 */
package velrato.android.common.presentation.progress.selector.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.bindElevationOnScroll
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.get
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.progress.selector.model.BodyMetricsListItem
import velrato.android.common.presentation.progress.selector.presenter.ProgressMetricsSelectorPresenter
import velrato.android.common.presentation.widget.recyclerviewdecoration.VerticalSpaceItemDecoration
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_progress_metrics_selector.*
import javax.inject.Inject

class ProgressMetricsSelectorActivity : BaseActivity(), ProgressMetricsSelectorPresenter.View {

    @Inject
    lateinit var presenter: ProgressMetricsSelectorPresenter

    @Inject
    lateinit var keyboardController: SoftKeyboardController

    lateinit var adapter: BodyMetricsAdapter
    lateinit var searchAdapter: BodyMetricsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_progress_metrics_selector)
        // Injection must happen before anything touches presenter or keyboardController, because
        // both are lateinit and would throw if read before they are set.
        CommonInjector.get(this).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        toolbar.setTitle(R.string.add_graphs)
        toolbar.setStatusBarPadding()
        select_list.bindElevationOnScroll(toolbar)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        search_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        search_list.addItemDecoration(VerticalSpaceItemDecoration(2, false, 2))
        // Dragging or flinging either list hides the soft keyboard, so results covered by the
        // keyboard can be reached.
        search_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also calls onScrolled with zero deltas after some layout changes,
                // so the keyboard is hidden only when the list really moved.
                if (dx != 0 || dy != 0) {
                    hideKeyboard()
                }
            }
        })

        // Checks made in search results go through the same presenter call as checks in the main
        // list, so selection follows a single path.
        searchAdapter = BodyMetricsAdapter(object : BodyMetricsAdapter.Listener {
            override fun onItemCheckedChanged(item: BodyMetricsListItem, isSelected: Boolean) {
                presenter.setItemSelected(item, isSelected)
            }
        })

        search_list.adapter = searchAdapter
        search_list.applyStatusInsets()

        select_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        select_list.addItemDecoration(VerticalSpaceItemDecoration(2, false, 2))
        // Animates the row changes that itemInserted and removeItem report through
        // notifyItemInserted and notifyItemRemoved.
        select_list.itemAnimator = BodyMetricsItemAnimator()
        select_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dx != 0 || dy != 0) {
                    hideKeyboard()
                }
            }
        })

        adapter = BodyMetricsAdapter(object : BodyMetricsAdapter.Listener {
            override fun onItemCheckedChanged(item: BodyMetricsListItem, isSelected: Boolean) {
                presenter.setItemSelected(item, isSelected)
            }
        })

        select_list.adapter = adapter
        // Only the main list gets the drag helper, so search results cannot be reordered.
        val touchCallback = BodyMetricsDragHelper(adapter)
        val touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(select_list)

        // Hand the touch helper to the delegate adapter of the body metric rows (view type 1)
        val adapterDelegateAdapters = adapter.delegateAdapters
        (0 until adapterDelegateAdapters.size()).forEach { key ->
            if (adapterDelegateAdapters.keyAt(key) == 1) {
                (adapterDelegateAdapters.valueAt(key) as BodyMetricsItemDelegateAdapter).touchHelper = touchHelper
            }
        }

        select_list.applyStatusInsets()

        // Every change to the query, including a null one, goes to the presenter, which chooses
        // what the View shows.
        search_bar.setOnQueryTextChangedListener(object : SearchBar.OnQueryTextChangedListener {
            override fun onQueryTextChanged(query: String?) {
                presenter.onSearchQueryChanged(query)
            }
        })

        // Closing the search resets the presenter's isSearching flag and swaps the search list
        // back to the main list. presenter.view refers to this activity once attachView has run.
        search_bar.setSearchBarClosedListener(object : SearchBar.SearchBarClosedListener {
            override fun onSearchBarClosed() {
                presenter.isSearching = false
                presenter.view.hideSearchList()
                presenter.view.showSelectList()
            }
        })

        fab_search.setOnClickListener { showSearchBar() }
        fab_search.applyNavigationInsets()

        // Attaching comes last so that both adapters and all listeners exist before the presenter
        // pushes any items.
        presenter.attachView(this)
    }

    override fun showSelectList() {
        select_list.setVisible()
    }

    override fun hideSelectList() {
        select_list.setGone()
    }

    /**
     * Calls super.finish() directly. Calling the overridden finish() below would save the
     * preferences again and call closeScreen again, which would loop.
     */
    override fun closeScreen() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun hideEmptyState() {
        no_content.setGone()
    }

    override fun showEmptyState() {
        no_content.setContentRes(R.drawable.ic_no_search_results, R.string.no_metrics_for_display)
        no_content.tintImage()
        no_content.visibility = View.VISIBLE
    }

    override fun showInitialItems(items: List<ListItem>) {
        adapter.setItems(items)
    }

    override fun showItems(items: List<ListItem>) {
        searchAdapter.setItems(items)
    }

    override fun showSearchBar() {
        search_bar.setSearchVisible(true)
    }

    override fun hideSearchBar() {
        search_bar.setSearchVisible(false)
    }

    /**
     * Returns the main list's rows, not the search results. finish() reads the selection from
     * these rows.
     */
    override fun getItems(): List<ListItem> {
        return adapter.items
    }

    fun hideKeyboard() {
        keyboardController.hideKeyboard(search_bar.windowToken)
    }

    override fun finish() {
        presenter.onFinishing()

        // Store the keys of all selected body metrics before closing
        val selectedMetricKeys = LinkedHashSet<String>()
        for (item in presenter.view.getItems()) {
            // Only rows with view type 1 are metric rows. Checking the view type first keeps other
            // row types out of the cast.
            if (item.viewType == 1) {
                val metricsItem = item as BodyMetricsListItem
                if (metricsItem.isSelected) {
                    selectedMetricKeys.add(metricsItem.bodyMetrics.type)
                }
            }
        }
        VelratoAppBase.prefs.setSelectedProgressMetrics(selectedMetricKeys)

        presenter.view.closeScreen()
    }

    /**
     * Changes the adapter's own list in place and reports the same position, so only that row is
     * animated. The position must be between 0 and the current size.
     */
    override fun itemInserted(item: ListItem, position: Int) {
        (adapter.items as MutableList<ListItem>).add(position, item)
        adapter.notifyItemInserted(position)
    }

    override fun removeItem(item: ListItem) {
        // The item must be in the list. If it is not, indexOf returns -1 and removeAt throws.
        val index = adapter.items.indexOf(item)
        (adapter.items as MutableList<ListItem>).removeAt(index)
        adapter.notifyItemRemoved(index)
    }

    override fun hideSearchList() {
        search_list.setGone()
    }

    override fun showSearchList() {
        search_list.setVisible()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen on every resume, including when the user returns from the background.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.PROGRESS_SELECTOR)
    }

    override fun onPause() {
        super.onPause()
        // Drops the presenter's active subscriptions whenever the screen leaves the foreground.
        presenter.subscriptionHandler.clear()
    }
}
