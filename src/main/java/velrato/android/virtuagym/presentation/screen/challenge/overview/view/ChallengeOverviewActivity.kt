/*
 * Shows challenges in a two-column grid, with an optional search bar, pull-to-refresh, paging, a
 * loader and an empty state, as the passive view of ChallengeOverviewPresenter. onCreate injects
 * dependencies, sets up the toolbar, search bar and grid, and only then attaches the presenter.
 * Search text, next-page scrolls, pull-to-refresh and card taps are passed on to the presenter.
 * The presenter calls back through the View methods here to fill, clear or hide the list.
 * Presenter subscriptions are cleared on each pause, and the presenter is told to resume on each
 * onResume.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.view

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.addToolbarHeightAsTopPadding
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeGridAdapter
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeOverviewItemDecoration
import velrato.android.virtuagym.presentation.screen.challenge.overview.presenter.ChallengeOverviewPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ChallengeOverviewActivity : BaseActivity(), ChallengeOverviewPresenter.View {

    /**
     * Both are assigned in initRecyclerView; reading either before that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerViewPaginationHandler: RecyclerViewPaginationHandler
    lateinit var adapter: ChallengeGridAdapter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var presenter: ChallengeOverviewPresenter

    /**
     * Read from the intent once, on first access; null when the launching intent has no such
     * extra.
     */
    private val prefilledSearchQuery: String? by lazy {
        intent.getStringExtra(EXTRA_PREFILLED_QUERY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_overview)
        // Must run before initSearchbar, which reads the injected clubFeatures and userDetails.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(findViewById<BrandAwareToolbar>(R.id.toolbar))
        displayBackArrow(findViewById<BrandAwareToolbar>(R.id.toolbar))
        findViewById<BrandAwareToolbar>(R.id.toolbar).setStatusBarPadding()

        initSearchbar()

        findViewById<RecyclerView>(R.id.grid).addToolbarHeightAsTopPadding(findViewById<BrandAwareToolbar>(R.id.toolbar))
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, findViewById<ConstraintLayout>(R.id.screen_container))

        initRecyclerView()

        findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            presenter.onPullToRefresh()
        }
        // Attached last so that the adapter, pagination handler and listeners already exist when
        // the presenter starts calling back.
        presenter.attach(this)
    }

    private fun initSearchbar() {
        // Search is available when the club allows it or the user has access to it
        val searchEnabled = clubFeatures.isChallengeSearchEnabled() || userDetails.isProMember()
        // When disabled, no listener is set, so the presenter never gets search text, and the
        // toolbar shows a fixed title instead.
        if (searchEnabled) {
            findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setHint(R.string.search_challenges)
            findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setListener(object : FixedSearchBar.Listener {
                override fun onSearchTextChanged(query: String?) {
                    presenter.onSearchQueryChanged(query)
                }
            })
        } else {
            findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setGone()
            findViewById<BrandAwareToolbar>(R.id.toolbar).setTitle(R.string.challenges)
        }
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: items [SUB_HEADER, DEFAULT, DEFAULT, DEFAULT] give the header its own row,
            // then two challenges side by side, then the last challenge alone. The lookup reads
            // adapter.items, which is assigned further down; this works because spans are only
            // asked for at layout time.
            override fun getSpanSize(position: Int): Int {
                // The grid has two spans: a challenge takes one span (two cards per row), a sub
                // header and any other type fill the whole row.
                return when (adapter.items[position].viewType) {
                    ChallengeGridAdapter.SUB_HEADER -> 2
                    ChallengeGridAdapter.DEFAULT -> 1
                    else -> 2
                }
            }
        }
        findViewById<RecyclerView>(R.id.grid).addItemDecoration(ChallengeOverviewItemDecoration())
        findViewById<RecyclerView>(R.id.grid).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.grid).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only the start of a user drag hides the keyboard; settling and idle states leave
                // it as it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).hideKeyboard()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // A tapped card hands its challenge straight to the presenter.
        adapter = ChallengeGridAdapter { challenge ->
            presenter.onChallengeClicked(challenge)
        }
        findViewById<RecyclerView>(R.id.grid).adapter = adapter

        // The handler gets the same layoutManager that drives the grid.
        recyclerViewPaginationHandler = RecyclerViewPaginationHandler(findViewById(R.id.grid), layoutManager, 5)
        recyclerViewPaginationHandler.handlePagination(object : RecyclerViewPaginationHandler.NextPageListener {
            override fun onNextPage(page: Int) {
                // Each later page reuses the presenter's current searchQuery, so paging stays
                // within the active search.
                presenter.loadChallenges(presenter.searchQuery, page)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Dropped subscriptions are not restarted here; onResume hands control back to the
        // presenter.
        presenter.subscriptions.clear()
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish, so it applies to this activity's closing
        // transition.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun setQueryText(query: String) {
        // Posted to the toolbar's queue, so the query is applied on the UI thread after the
        // current work, not right away.
        findViewById<BrandAwareToolbar>(R.id.toolbar).post {
            findViewById<FixedSearchBar>(androidx.appcompat.R.id.search_bar).setQuery(query)
        }
    }

    override fun getQueryText(): String? {
        // Returns the query passed in at launch, not the text currently in the search bar.
        return prefilledSearchQuery
    }

    override fun showLoader() {
        findViewById<BrandAwareLoader>(R.id.loader).setVisible()
    }

    override fun hideLoader() {
        findViewById<BrandAwareLoader>(R.id.loader).setGone()
    }

    override fun stopRefreshing() {
        findViewById<BrandAwareSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun resetPagination() {
        recyclerViewPaginationHandler.reset()
    }

    override fun showItems(items: List<ListItem>) {
        // The list is copied into a mutable list, and the whole grid is redrawn rather than
        // updated item by item.
        adapter.setItems(items.toMutableList())
        adapter.notifyDataSetChanged()
    }

    override fun showContent() {
        findViewById<NoContentView>(R.id.no_content).visibility = View.GONE
        findViewById<RecyclerView>(R.id.grid).visibility = View.VISIBLE
    }

    override fun clearList() {
        // An empty list leaves nothing for the span lookup to read until new items arrive.
        adapter.setItems(mutableListOf())
        adapter.notifyDataSetChanged()
    }

    override fun hideEmptyState() {
        findViewById<NoContentView>(R.id.no_content).visibility = View.GONE
    }

    override fun showEmptyState() {
        // With no connection the empty state shows a network error; otherwise it shows the
        // not-found text. The loader is hidden in both cases.
        val textResId = if (!networkDetector.isConnected()) {
            R.string.error_no_network_connection
        } else {
            R.string.challenges_not_found
        }
        findViewById<NoContentView>(R.id.no_content).setContentRes(null, textResId)
        findViewById<NoContentView>(R.id.no_content).visibility = View.VISIBLE
        findViewById<BrandAwareLoader>(R.id.loader).visibility = View.GONE
    }

    companion object {
        /**
         * Intent extra key read by prefilledSearchQuery.
         */
        private const val EXTRA_PREFILLED_QUERY = "extra_prefilled_query"
    }
}
