/*
 * Drives a group detail screen: it loads one group from the local database on first resume,
 * fetches members, group data and messages from the server, and pushes a flattened list of header
 * and message items to a passive View. Rendered content lives in a two-section map, and every
 * change to either section goes through updateView, which rebuilds the whole adapter list. Group
 * state set by showGroup gates the action buttons, the analytics call and page appends.
 * initialLoadDone separates the first resume, which starts the database load or shows the
 * no-network state, from later ones, which only check for changed blocked users.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.common.extensions.subscribeWithAction

import velrato.android.common.extensions.singleIoMain

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.groupmember.jsonmodel.GroupMemberJsonModel
import velrato.android.common.domain.model.group.Group
import velrato.android.common.domain.model.message.Message
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.club.ActivityDataListSelector
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.group.detail.GroupDetailBus
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupDetailInteractor
import velrato.android.virtuagym.presentation.screen.group.detail.model.GroupHeaderItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItemMessage
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject

class GroupDetailPresenter @Inject constructor() : ScreenPresenter() {

    /**
     * Must be assigned before onResume or any loader runs, because almost every method calls into
     * it and a lateinit read fails before assignment.
     */
    lateinit var view: View

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var groupDetailBus: GroupDetailBus

    @Inject
    lateinit var retrieveInteractor: GroupDetailInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var blockUserInteractor: BlockUserInteractor

    /**
     * Stays null until showGroup runs; trackScreen, updateActionButtons and page appends do
     * nothing while it is null.
     */
    var group: Group? = null
    /**
     * Set only by onGroupAndMessagesLoaded, even when the result carries no group, so later
     * resumes skip the initial load.
     */
    var initialLoadDone: Boolean = false

    /**
     * Section lists are concatenated in map iteration order, which is the order each key was first
     * put; putting an existing key again keeps its position.
     */
    val items: LinkedHashMap<MapKey, List<ListItem>> =
        LinkedHashMap()
    /**
     * Replaced by each successful member fetch and used both for the header and to fill author
     * names and avatars on messages.
     */
    var members: List<GroupMemberJsonModel> = ArrayList()
    val subscriptions = CompositeSubscription()

    /**
     * Snapshot of the last list sent to the view by updateView.
     */
    var adapterItems: List<ListItem> = ArrayList()

    /**
     * The enum constants themselves are the map keys; the string values are not read here.
     */
    enum class MapKey(val key: String) {
        HEADER("header"),
        MESSAGES("messages")
    }

    /**
     * A startPage of 1 or less starts a fresh list and clears the view; higher pages append to a
     * copy of the stored section, so 10 stored messages plus 5 on page 2 give 15 items. Each
     * message gets the name and avatar of the member whose user_id matches its userId, when one is
     * loaded, before it is turned into a stream item.
     */
    fun addMessages(group: Group, startPage: Int, messages: List<Message>) {
        // 'Inflate' new items
        var listItems: MutableList<ListItem> = items[MapKey.MESSAGES]?.toMutableList() ?: ArrayList()
        if (startPage <= 1) {
            listItems = ArrayList()
            view.clearItems()
        }

        messages.forEach { message ->
            members.find { it.user_id == message.userId }?.let { message.userName = it.name; message.userAvatar = it.avatar }
            val socialUpdate = message.toSocialUpdate(group.id)
            listItems.add(StreamItem(socialUpdate))
        }
        // Update our items list
        items[MapKey.MESSAGES] = listItems
        // Update the view
        updateView()
        // Hide loader
        view.hideLoader()
    }

    /**
     * The loader and leave button are shown before the request is sent; offline, only an error is
     * shown and nothing is sent.
     */
    fun joinGroup() {
        if (networkDetector.isConnected()) {
            view.showLoader()
            view.showLeaveButton()

            val joinGroup = GroupDetailPresenterJoinGroupClosure(this)
            val postJoin = GroupDetailPresenterJoinGroupClosure2(this)
            // The same request runner as leaveGroup, given this method's two closures instead.
            presenterScope.launch(block = GroupDetailPresenterSendJoinChangeRequestClosure2(this, joinGroup, postJoin))
        } else {
            view.showError()
        }
    }

    /**
     * The page number becomes startPage, so page 1 replaces the message section instead of
     * extending it.
     */
    fun loadNextPage(page: Int) {
        presenterScope.launch {
            val messages = retrieveInteractor.retrieveMessages(group, page)
            // If the group is still unknown when messages arrive, they are dropped.
            group?.let {
                addMessages(it, page, messages)
            }
        }
    }

    /**
     * Subscriptions are added on every resume into the shared composite.
     */
    override fun onResume() {
        view.showContent()

        subscriptions.add(syncBus.subscribeSyncFinished(GroupDetailPresenterSubscribeToSyncFinishedClosure(this)))

        // React to clicks on the members shown in the header
        subscriptions.add(
            groupDetailBus.subscribe(GroupDetailBus.headerSubject, ResultDispatcher(this))
        )

        // Logs nothing until a group is known, so the first resume of a fresh screen sends no
        // screen event.
        trackScreen()

        // Before the first load, the network check decides between loading and showing the
        // no-network state.
        if (!initialLoadDone) {
            if (networkDetector.isConnected()) {
                view.showLoader()

                // Load the group from the local database
                val groupId = view.getGroupId()
                val groupRepository = retrieveInteractor.groupRepository
                // Builds a one-row query on the fitgroup table for the view's group id, maps the
                // cursor to entities, keeps the first group (nullable) and hands it to the
                // start-load closure, running the query via singleIoMain.
                val builder = create()
                builder.from("fitgroup")
                builder.where("group_id")
                builder.equalTo(groupId)
                builder.limit(1)
                val single = select(builder.build())
                val groupMapper = groupRepository.groupMapper

                val subscription = ((single.map(MapCursorToEntitiesFunction(groupMapper))
                            .map(ActivityDataListSelector.firstGroup).map { it as Group? }).singleIoMain()).subscribeWithAction(GroupDetailPresenterStartInitialLoadSubscriptionClosure(this))
                subscriptions.add(subscription)
            } else {
                view.showNoNetwork()
            }
        } else {
            // Blocked-user info is checked only when no initial load starts here, that is after
            // the first load.
            if (blockUserInteractor.didBlockedCountChange()) {
                view.showBlockedUserInfo()
            }
        }
    }

    /**
     * Member fetch runs first so the header can show members before the full remote result
     * arrives; a failed member response is skipped silently, while the group and messages are
     * still requested.
     */
    fun reloadDataFromRemote() {
        presenterScope.launch {
            try {
                // Load members
                val membersResponse = retrieveInteractor.apiClient.groupApi.getGroupMembers(view.getGroupId().toLong(), 15, 1)
                if (membersResponse.isSuccessful) {
                    // A successful response with no body throws here and ends up in the generic
                    // branch below, which logs and shows the error.
                    members = membersResponse.body()!!.result
                    group?.let {
                        showHeader(it)
                    }
                }

                val result = retrieveInteractor.retrieveRemote(view.getGroupId())
                GroupDetailPresenter.onGroupAndMessagesLoaded(this@GroupDetailPresenter, result)
            } catch (e: Throwable) {
                when (e) {
                    is CancellationException -> {
                    } // don't log
                    is UnknownHostException -> {
                        view.hideLoader()
                        view.showError()
                    }
                    else -> {
                        Logger.log(e)
                        view.hideLoader()
                        view.showError()
                    }
                }
            }
        }
    }

    override fun trackScreen() {
        val group = group ?: return
        // An empty name is reported as "undefined".
        val groupRemarks = if (group.name.isNotEmpty()) group.name else "undefined"
        val params = AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, groupRemarks)
            addParameter(AnalyticsParameterEvent.CONTENT_ID, view.getGroupId().toString())
        }

        analyticsInteractor.logScreenWithParameters(AnalyticsScreen.GROUP_DETAIL, params)
    }

    /**
     * Re-derives the buttons from the stored group, which undoes the leave button joinGroup shows
     * ahead of a response.
     */
    fun resetLoading() = updateActionButtons()

    /**
     * Checked in order: joined gives leave; not joinable gives join request; joinable with a
     * pending invitation gives request pending; otherwise join. A group with isJoined false,
     * isJoinable true and hasPendingInvitation false shows the join button.
     */
    fun updateActionButtons() {
        val group = group ?: return
        if (group.isJoined) {
            view.showLeaveButton()
        } else {
            if (!group.isJoinable) {
                view.showJoinRequestButton()
            } else {
                if (group.hasPendingInvitation) {
                    view.showRequestPending()
                } else {
                    view.showJoinButton()
                }
            }
        }
    }

    fun showHeader(group: Group) {
        val items = mutableListOf<ListItem>()

        // With a pending invitation the active user is removed, and the filtered list is stored
        // back into members, so it stays filtered for later message lookups and headers.
        members = if (group.hasPendingInvitation) {
            members.filter { it.user_id != userDetails.activeUserId.toLong() }
        } else {
            members
        }

        items.add(
            GroupHeaderItem(
                group.memberCount,
                group.isJoined,
                group.description,
                members
            )
        )

        // The local list shadows the field, hence the explicit this.
        this.items[MapKey.HEADER] = items
        updateView()
    }

    /**
     * Rebuilds from all sections on each call rather than patching, so the view always receives
     * the complete list.
     */
    fun updateView() {
        val adapterItems = mutableListOf<ListItem>()
        for (listItems in items.values) {
            adapterItems.addAll(listItems)
        }

        this.adapterItems = adapterItems

        view.showItems(adapterItems)
    }

    fun leaveGroup() {
        // The join-change lambda asks the interactor to set membership to false; no loader or
        // connectivity check precedes it.
        presenterScope.launch(
            block = GroupDetailPresenterSendJoinChangeRequestClosure2(
                this,
                { groupId -> retrieveInteractor.joinGroup(groupId, false) },
                GroupDetailPresenterSendJoinChangeRequestClosure()
            )
        )
    }

    fun showGroup(group: Group) {
        // Stored first so the button and header logic below read this group.
        this.group = group

        if (group.isJoined) {
            view.showAdminActions()
        } else {
            view.hideAdminActions()
        }

        updateActionButtons()

        // The private label appears only for joined groups that are not joinable.
        if (!group.isJoinable && group.isJoined) {
            view.showPrivateLabel()
        } else {
            view.hidePrivateLabel()
        }

        val avatarUrl = group.avatarUrl
        // A null or empty URL falls back to the default avatar.
        if (avatarUrl == null || avatarUrl.isEmpty()) {
            view.showDefaultAvatar()
        } else {
            view.setAvatar(avatarUrl)
        }

        view.setGroupName(group.name)

        showHeader(group)
    }

    /**
     * Screen contract; getGroupId supplies the id used for the database query, the remote calls
     * and the analytics content id.
     */
    interface View {
        fun setTitle(title: String)
        fun showItems(items: List<ListItem>)
        fun showMemberCount(memberCount: Int)
        fun showLoader()
        fun hideLoader()
        fun showContent()
        fun showDefaultAvatar()
        fun showJoinButton()
        fun showRequestPending()
        fun showLeaveButton()
        fun showError()
        fun clearItems()
        fun showJoinRequestButton()
        fun showPrivateLabel()
        fun hidePrivateLabel()
        fun setAvatar(avatarUrl: String)
        fun getGroupId(): Int
        fun showNoNetwork()
        fun setGroupName(groupName: String)
        fun showAdminActions()
        fun hideAdminActions()
        fun showBlockedUserInfo()
        fun reloadGroup()
        fun showPlaceholderImage()
        fun showHeaderImage(imageId: String)
        fun setItems(items: MutableList<ListItem>)
        fun refreshAdapter()
        fun updateItemAt(position: Int)
        fun showJoinGroupButton()
        fun showCancelInvitationButton()
        fun showRequestToJoinButton()
        fun finishRefreshing()
        fun hideActionButton()
        fun showNoNetworkDialog()
        fun resetPagination()
        fun enableLeaveGroupOption()
        fun disableLeaveGroupOption()
        fun showMessageDialog(statusMessage: String)
        fun showActionRequiresNetworkError()
        fun showGroupName(groupName: String)
        fun showFab()
        fun hideFab()
    }

    companion object {
        /**
         * When the result has no group nothing is rendered, but the load is still marked done and
         * content shown.
         */
        fun onGroupAndMessagesLoaded(
            presenter: GroupDetailPresenter,
            result: GroupDetailInteractor.Result
        ) {
            result.group?.let { group ->
                presenter.showGroup(group)
                val messages = result.messages
                if (messages.isNotEmpty()) {
                    // Passing 1 makes addMessages replace any earlier messages.
                    presenter.addMessages(group, 1, messages)
                } else {

                    // Joined or open groups get an empty-feed placeholder; others get the
                    // private-content placeholder. Both replace the MESSAGES section with a
                    // read-only single-item list.
                    if (group.isJoined || group.isJoinable) {
                        presenter.items[MapKey.MESSAGES] = listOf(
                            StreamItemMessage(
                                R.string.social_group_messages_no_content,
                                R.drawable.ic_empty_community
                            )
                        )

                        presenter.updateView()
                        presenter.view.hideLoader()
                    } else {
                        presenter.items[MapKey.MESSAGES] = listOf(
                            StreamItemMessage(
                                R.string.social_group_messages_private_content,
                                R.drawable.ic_private_profile
                            )
                        )

                        presenter.updateView()
                        presenter.view.hideLoader()
                    }
                }

                // Started only after the group and its messages or placeholder are rendered.
                presenter.presenterScope.launch(
                    block = GroupDetailPresenterOnGroupAndMessagesLoadedClosure1x1(presenter, group)
                )
            }
            presenter.initialLoadDone = true
            presenter.view.showContent()
        }

    }

}
