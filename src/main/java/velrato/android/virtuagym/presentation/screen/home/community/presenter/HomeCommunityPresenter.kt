/*
 * Drives the community home screen by building one shared list in which index 0 holds the joined
 * groups, index 1 holds the current content type, and stream pages follow. The list is pushed
 * whole to the view after every change. reload fetches groups and the first page side by side in
 * presenterScope and rebuilds the list, loadNextPage appends later pages, and reloadGroups patches
 * the groups entry in place. The view must be assigned before start, sync or any load, because
 * every path calls it.
 */
package velrato.android.virtuagym.presentation.screen.home.community.presenter

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.home.community.HomeCommunityBus
import velrato.android.virtuagym.presentation.screen.home.community.model.HomeCommunityRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.home.community.view.compose.model.CommunityStreamComposeItem
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.CommunityGroupsItem
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.model.GroupCardItemRepository
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItemMessage
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class HomeCommunityPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var homeCommunityRetrieveInteractor: HomeCommunityRetrieveInteractor

    @Inject
    lateinit var homeCommunityBus: HomeCommunityBus

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var groupCardItemRepository: GroupCardItemRepository

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: HomeCommunityView

    private var isLoading = false
    /**
     * Holds the bus subscription added in start.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Shared by reload, loadNextPage and reloadGroups: reload replaces it with a new list, while
     * the other two mutate it.
     */
    var items = mutableListOf<ListItem>()
    /**
     * Passed to every page fetch and to the stream compose item built in reload.
     */
    var contentType = SocialUpdateRequester.ContentType.ALL

    /**
     * Logs only while the screen is visible, so a hidden screen records no view.
     */
    override fun trackScreenView() {
        if (view.isScreenVisible) {
            analyticsInteractor.logScreen(AnalyticsScreen.HOME_COMMUNITY)
        }
    }

    fun onExploreClicked() = navigator.openGroupOverview()

    fun reloadGroups() {
        presenterScope.launch {
            try {
                val joinedGroups = groupCardItemRepository.findJoined()
                // Returns without touching the view when items is still empty (before reload has
                // built it) or when index 0 is not a groups item.
                val groupsItem = items.getOrNull(0) as? CommunityGroupsItem ?: return@launch
                // Mutates the existing item, so setItems receives the same list instance with new
                // group contents.
                groupsItem.groupItems = joinedGroups
                view.setItems(items)
            } catch (e: Throwable) {
                Logger.error(e)
            }
        }
    }

    fun startJoinedGroupsSync() {
        // reloadGroups is passed as the first callback. On failure, loading is always hidden, but
        // an error is shown only for NO_NETWORK.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type)
            .observeWorkState(::reloadGroups, { failure ->
                view.hideLoading()
                if (failure.reason == SyncWorker.SyncFailure.Type.NO_NETWORK) {
                    view.showError()
                }
            })
    }

    fun start() {
        view.hideLoading()
        subscriptions.add(homeCommunityBus.subscribe(HomeCommunityBus.sStreamContentTypeChangedObservable, ResultDispatcher(this)))
        trackScreenView()
        // Groups are refreshed on start only when visible, as with analytics.
        if (view.isScreenVisible) {
            reloadGroups()
        }
    }

    fun reload() {
        presenterScope.launch {
            try {
                view.showLoading()
                // Both lookups start concurrently, and groups are awaited first so the list is
                // rebuilt before the first page is appended.
                val groupsDeferred = async { groupCardItemRepository.findJoined() }
                val firstPageDeferred = async { homeCommunityRetrieveInteractor.retrieveItems(contentType, 1) }

                val groups = groupsDeferred.await()
                // Replaces the list, dropping every previously loaded page.
                items = mutableListOf(
                    CommunityGroupsItem(groups),
                    CommunityStreamComposeItem(contentType)
                )
                view.showContent()
                onItemsLoaded(1, firstPageDeferred.await())
            } catch (e: Throwable) {
                // Errors thrown in this block, including from either await, end here and leave
                // items as they are.
                onLoadError(e)
            }
        }
    }

    /**
     * Appends to the current list with no check on page order or duplicates.
     */
    fun loadNextPage(page: Int) {
        presenterScope.launch {
            try {
                val newItems = homeCommunityRetrieveInteractor.retrieveItems(contentType, page)
                onItemsLoaded(page, newItems)
            } catch (e: Throwable) {
                onLoadError(e)
            }
        }
    }

    private fun onItemsLoaded(page: Int, newItems: List<ListItem>) {
        // For example, an empty first page gives groups, compose, then the empty message, three
        // items. An empty later page adds nothing, but the view still refreshes.
        if (page == 1 && newItems.isEmpty()) {
            items.add(StreamItemMessage(R.string.social_group_messages_no_content, R.drawable.ic_empty_community))
        } else {
            items.addAll(newItems)
        }
        view.setItems(items)
        view.hideLoading()
    }

    /**
     * Items stay unchanged, so content already shown remains.
     */
    private fun onLoadError(e: Throwable) {
        Logger.error(e)
        view.showError()
        view.hideLoading()
    }

    /**
     * isScreenVisible gates both analytics logging and the group reload in start.
     */
    interface HomeCommunityView {
        val isScreenVisible: Boolean
        fun setItems(items: List<ListItem>)
        fun setPage(page: Int)
        fun showError()
        fun showLoading()
        fun hideLoading()
        fun showContent()
    }
}
