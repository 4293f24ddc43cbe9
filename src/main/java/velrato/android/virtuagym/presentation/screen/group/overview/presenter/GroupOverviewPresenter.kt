/*
 * Drives the group overview screen by keeping four ordered sections (two sub headers, joined
 * groups and other groups) in one map and handing the whole map to the view after each change.
 * Joined groups come from the local repository, both at start and after a remote sync. When their
 * count changes, the other groups are cleared and requested again from page 1, with responses
 * going to a PlaylistLoadCallback. The view must be assigned before initialize or any load runs,
 * since these paths call it.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.api.group.requester.GroupRequester
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.subheader.SubHeaderItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.activity.player.presenter.PlaylistLoadCallback
import velrato.android.virtuagym.presentation.screen.group.overview.GroupOverviewBus
import velrato.android.virtuagym.presentation.screen.group.overview.model.GroupOverviewItemRepository
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class GroupOverviewPresenter @Inject constructor() : ScreenPresenter() {

    lateinit var view: GroupOverviewView

    @Inject
    lateinit var groupOverviewItemRepository: GroupOverviewItemRepository

    @Inject
    lateinit var groupOverviewBus: GroupOverviewBus

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var groupRequester: GroupRequester

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Insertion order is display order: sub header, joined groups, sub header, other groups. Every
     * key is present from the start, which the !! lookups rely on.
     */
    val map: LinkedHashMap<MapKey, List<ListItem>> = linkedMapOf(
        MapKey.SUB_HEADER_JOINED_GROUPS to listOf<ListItem>(),
        MapKey.JOINED_GROUPS to listOf<ListItem>(),
        MapKey.SUB_HEADER_OTHER_GROUPS to listOf<ListItem>(),
        MapKey.OTHER_GROUPS to listOf<ListItem>()
    )

    /**
     * Holds the bus subscription and every other-groups request together.
     */
    val subscriptions = CompositeSubscription()
    var isLoading = false

    fun initialize() {
        subscriptions.add(groupOverviewBus
            .subscribe(GroupOverviewBus.sGroupOverviewItemClickedObservable, ResultDispatcher(this)))

        presenterScope.launch {
            val joinedGroups = groupOverviewItemRepository.loadJoinedGroups()
            // Only the count is compared. The map starts with 0 joined groups, so a first result
            // of 3 triggers a reload of other groups, while an empty first result or a same-size
            // change does not.
            val closetSizeHasChanged = joinedGroups.size != map[MapKey.JOINED_GROUPS]!!.size
            map[MapKey.JOINED_GROUPS] = joinedGroups
            if (closetSizeHasChanged) {
                reloadOtherGroups()
            }
            updateView()
        }

        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.GROUP_OVERVIEW)
    }

    /**
     * Repeats the steps of the coroutine in initialize, and is used after a remote sync.
     */
    private fun saveUpdatedList(joinedGroups: List<ListItem>) {
        val closetSizeHasChanged = joinedGroups.size != map[MapKey.JOINED_GROUPS]!!.size
        map[MapKey.JOINED_GROUPS] = joinedGroups
        if (closetSizeHasChanged) {
            reloadOtherGroups()
        }
        updateView()
    }

    fun refreshJoinedGroupsFromRemote() {
        syncWorkerManager
            .enqueueSync(FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type)
            .observeWorkState(
                onSuccess = {
                    presenterScope.launch {
                        // The list is shown and the indicator hidden below without waiting for
                        // this coroutine, so the refreshed groups arrive in a later updateView.
                        saveUpdatedList(groupOverviewItemRepository.loadJoinedGroups())
                    }

                    view.showList()
                    view.hideRefreshIndicator()
                },
                onFailure = { syncFailure ->
                    view.hideRefreshIndicator()

                    if (syncFailure.reason == SyncWorker.SyncFailure.Type.NO_NETWORK) {
                        // Reached only for a missing network; other failures just end the refresh
                        // indicator and keep the current content.
                        view.hideEmptyState()
                        view.showEmptyState(R.drawable.ic_no_network_connection, R.string.wifi_connection_error)
                    }
                }
            )
    }

    fun updateView() {
        // Sub headers are rebuilt each time, so a section that became empty loses its header.
        map[MapKey.SUB_HEADER_JOINED_GROUPS] = listOf()
        map[MapKey.SUB_HEADER_OTHER_GROUPS] = listOf()

        val hasJoinedGroups = !map[MapKey.JOINED_GROUPS].isNullOrEmpty()
        val hasOtherGroups = !map[MapKey.OTHER_GROUPS].isNullOrEmpty()

        if (hasJoinedGroups) {
            map[MapKey.SUB_HEADER_JOINED_GROUPS] = listOf(SubHeaderItem(1, R.string.joined))
            // The other header appears only beside a joined section: with 0 joined and 5 other
            // groups, the others are shown without a header.
            if (hasOtherGroups) {
                map[MapKey.SUB_HEADER_OTHER_GROUPS] = listOf(SubHeaderItem(2, R.string.other))
            }
        }

        // The list is cleared instead of showing an empty state while no groups of either kind are
        // known and the other groups have not loaded yet (PlaylistLoadCallback sets isLoading once
        // they have); otherwise the list or the empty state is shown.
        if (!hasJoinedGroups && !hasOtherGroups && !isLoading) {
            view.clearList()
            view.hideEmptyState()
            view.showContent()
        } else {
            view.hideLoader()
            // With isLoading set and both group lists empty, this is false and the not-found empty
            // state is shown.
            val results = map.values.any { it.isNotEmpty() }
            if (results) {
                view.showList()
                view.showContent()
            } else {
                view.hideEmptyState()
                view.showEmptyState(R.drawable.ic_empty_community, R.string.social_group_not_found)
            }
        }

        // Called on every path, empty sections included.
        view.showGroups(map)
    }

    fun reloadOtherGroups() {
        // Clearing first keeps stale other groups out of view while page 1 loads.
        map[MapKey.OTHER_GROUPS] = ArrayList()
        view.showLoader()
        loadOtherGroups(1)
    }

    fun loadOtherGroups(page: Int) {
        // The page number and this presenter go to the callback, which handles the response.
        val observable = groupRequester.requestGroups(null, page, view.getClubId().toLong())
            .singleIoMain()
            .subscribeWithAction(PlaylistLoadCallback(page, this))

        subscriptions.add(observable)
    }

    interface GroupOverviewView {
        fun showGroups(groups: Map<MapKey, List<ListItem>>)
        fun showList()
        fun clearList()
        fun showContent()
        fun hideRefreshIndicator()
        fun hideLoader()
        fun showLoader()
        fun hideEmptyState()
        fun showEmptyState(image: Int, text: Int)

        fun getClubId(): Int
    }

    /**
     * toString returns the key string rather than the constant name.
     */
    enum class MapKey(val key: String) {
        SUB_HEADER_JOINED_GROUPS("sub_header_joined_groups"),
        JOINED_GROUPS("joined_groups"),

        SUB_HEADER_OTHER_GROUPS("sub_header_other_groups"),
        OTHER_GROUPS("other_groups");

        override fun toString() = key
    }
}
