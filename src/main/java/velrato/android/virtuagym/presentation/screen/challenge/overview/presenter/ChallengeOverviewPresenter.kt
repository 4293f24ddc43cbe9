/*
 * Drives the challenge overview screen. On resume it enqueues a challenge sync until one succeeds,
 * then reloads either the default list or the current search. The default load runs the joined
 * fetch before a first search page, merges the two and passes the result to showChallenges, which
 * splits joined and other items under headers. Searches grow a running list in challengeItems. All
 * requests share one CompositeSubscription that searchWith clears, so a new query drops responses
 * still pending from the previous one. attach must be called before any method that touches view,
 * since view is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.extensions.zipSingles
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeSubHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeOverviewRetrieveInteractor
import velrato.android.virtuagym.pro.lasalle45.R
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ChallengeOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var networkDetector: NetworkDetector
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var resourceRetriever: ResourceRetriever
    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager
    @Inject
    lateinit var retrieveInteractor: ChallengeOverviewRetrieveInteractor

    lateinit var view: View

    /**
     * Set only in the first callback of observeWorkState; while it is false, each resume enqueues
     * the sync again.
     */
    private var synced = false
    /**
     * Last query given to searchWith, with null stored as empty; pull to refresh repeats it.
     */
    var searchQuery = ""
    /**
     * The default load replaces this list, searches append to it, and a non-empty searchWith
     * clears it first.
     */
    private var challengeItems = mutableListOf<ChallengeItem>()
    private var listItems = mutableListOf<ListItem>()
    val subscriptions = CompositeSubscription()

    interface View {
        fun showLoader()
        fun hideLoader()
        fun showEmptyState()
        fun hideEmptyState()
        fun showItems(items: List<ListItem>)
        fun showContent()
        fun getQueryText(): String?
        fun setQueryText(queryText: String)
        fun clearList()
        fun stopRefreshing()
        fun resetPagination()
    }

    fun attach(view: View) {
        this.view = view
    }

    fun onPullToRefresh() {
        view.resetPagination()
        searchWith(searchQuery)
        // Runs right after the search is subscribed, not when its results arrive.
        view.stopRefreshing()
    }

    fun onSearchQueryChanged(query: String?) {
        view.resetPagination()
        searchWith(query)
    }

    fun onChallengeClicked(challenge: Challenge) = navigator.openChallengeDetail(challenge)

    /** A next page of the list: search results for the query, or more challenges without one. */
    fun loadChallenges(query: String, page: Int) = searchChallenges(query, page)

    override fun onResume() {
        syncActivityAndBodyMetricData()
    }

    private fun syncActivityAndBodyMetricData() {
        if (synced) {
            refreshSearch()
        } else {
            syncWorkerManager.enqueueSync(
                FitnessSyncWorkerType.CHALLENGE_UPDATE_SYNC.type
            ).observeWorkState({
                refreshSearch()
                synced = true
            },{
                refreshSearch()
            })

        }

        analyticsInteractor.logScreen(AnalyticsScreen.CHALLENGE_OVERVIEW)
    }

    /**
     * The second argument is the page of results asked for, 1 for the first.
     */
    private fun searchChallenges(query: String, pageNumber: Int) {
        subscriptions.add(retrieveInteractor.searchChallenges(query, pageNumber).subscribe(
            { items ->
                view.hideLoader()
                if (items.isNotEmpty()) {
                    val filteredItems = mutableListOf<ChallengeItem>()
                    items.forEach {
                        // contains uses data class equality, so a match needs both the same
                        // challenge and the same flag. Joined results are dropped here.
                        if (!it.challenge.isJoined && !challengeItems.contains(it))
                            filteredItems.add(it)
                    }
                    challengeItems.addAll(filteredItems)
                }
                // Runs even when nothing new arrived, redrawing the whole running list.
                showChallenges(challengeItems)
            },
            { view.showEmptyState() }
        ))
    }

    fun loadChallenges() {
        // Offline, the load stops after showing the empty state and the loader is never shown.
        if (!networkDetector.isConnected()) {
            view.showEmptyState()
            return
        }
        view.hideEmptyState()
        view.showLoader()

        // The joined load must finish first: searchChallenges reads the cached joined list on call
        // to size its request.
        subscriptions.add(retrieveInteractor.loadJoinedChallenges().flatMap { joined ->
            retrieveInteractor.searchChallenges("", 1).map { listOf(joined, it) }
        }.subscribe(
            { itemLists ->
                // Joined challenges come first, so a challenge found twice keeps its joined entry
                challengeItems = itemLists.flatten().distinctBy { it.challenge.id }.toMutableList()
                showChallenges(challengeItems)
            },
            { view.showEmptyState() }
        ))

    }

    private fun refreshSearch() {
        // When a query is set, the text is read again, searched and written back to the view.
        if (view.getQueryText().isNullOrEmpty()) {
            loadChallenges()
        } else {
            view.getQueryText()?.let {
                searchWith(it)
                view.setQueryText(it)
            }
        }
    }

    fun showChallenges(list: List<ChallengeItem>) {
        // Rebuilt from scratch on each call, so headers never pile up.
        listItems = mutableListOf()

        val joinedItems = mutableListOf<ChallengeItem>()
        val otherItems = mutableListOf<ChallengeItem>()

        for (item in list) {
            if (item.challenge.isJoined) {
                joinedItems.add(item)
            } else {
                otherItems.add(item)
            }
        }

        // With 2 joined and 3 other items the list becomes: header 0 with the count 2, the two
        // joined items, header 1 for "other", then the three others. With no joined items, no
        // header appears at all.
        if (joinedItems.isNotEmpty()) {
            listItems.add(
                ChallengeSubHeaderItem(
                    0,
                    resourceRetriever.getFormattedString(R.string.joined_amount_x, joinedItems.size)
                )
            )
            listItems.addAll(joinedItems)
            if (otherItems.isNotEmpty()) {
                listItems.add(ChallengeSubHeaderItem(1, resourceRetriever.getString(R.string.other)))
            }
        }
        listItems.addAll(otherItems)
        view.clearList()
        view.hideLoader()
        view.showItems(listItems)
        // Decided by the input list, so an empty list still clears the view and hides the loader
        // first.
        if (list.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showContent()
        }
    }

    fun searchWith(query: String?) {
        // Unsubscribes every pending load and search, so a slower earlier response can't overwrite
        // the new one; clear, unlike unsubscribe, leaves the composite usable.
        subscriptions.clear()
        searchQuery = query ?: ""
        if (searchQuery.isNotEmpty())
        {
            // A non-empty query starts from an empty list so earlier results don't mix in; an
            // empty query falls back to the default load, which replaces the list.
            challengeItems.clear()
            view.showLoader()
            searchChallenges(searchQuery, 1)
            return
        }

        loadChallenges()
    }
}
