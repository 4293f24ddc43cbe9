/*
 * Drives the coach's client list screen. It loads the first page of clients and the client count,
 * then picks the list or an empty state, the limit and upgrade banners, and which add controls to
 * show. Later pages are appended, and the list is reloaded after a full sync or an unsubscribe.
 * Every add-client action goes through a membership-limit check. That check reads `totalClients`
 * and `coachMembership`, which `loadClientsList` sets, so `view` must be assigned and
 * `loadClientsList` called before any add action or `isClientLimitReached`.
 */
package velrato.android.virtuagym.presentation.screen.coach.home.clients.presenter

import android.Manifest
import android.net.Uri
import android.text.TextUtils
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.contact.ContactRetriever
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.permission.PermissionRequester
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.adapter.clientlist.model.CoachClientListItem
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.account.model.CoachClientUnsubscribeInteractor
import velrato.android.virtuagym.presentation.screen.coach.home.clients.model.CoachClientListModel
import velrato.android.virtuagym.presentation.screen.coach.membership.model.CoachMembershipInteractor
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/**
 * Dependencies are field-injected, so they are usable only after injection; the constructor takes
 * nothing.
 */
class CoachHomeClientListPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: CoachClientListModel

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var memberPermissionsRepository: MemberPermissionsRepository

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var coachMembershipInteractor: CoachMembershipInteractor

    @Inject
    lateinit var coachClientUnsubscribeInteractor: CoachClientUnsubscribeInteractor

    @Inject
    lateinit var permissionRequester: PermissionRequester

    @Inject
    lateinit var contactRetriever: ContactRetriever

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var dataMapper: CoachClientDataMapper

    /**
     * Must be assigned before any method runs, because every path ends in a view call.
     */
    lateinit var view: View
    /**
     * Holds zero until the count query in `loadTotalClientsAmount` succeeds, so limit checks made
     * before then see no clients.
     */
    var totalClients: Int = 0
    /**
     * Assigned only in `loadClientsList`; reading it earlier throws because it is lateinit.
     */
    lateinit var coachMembership: CoachMembership

    /**
     * Collects the subscriptions that loading, contacts, paging and unsubscribe create.
     */
    val subscriptions = CompositeSubscription()

    /**
     * The screen surface the presenter drives; most calls toggle one widget, so several must be
     * combined per state.
     */
    interface View {
        fun showAddMenuItem()
        fun hideExtendedAddButton()
        fun showAddClientPermissionWarning()
        fun setTotalClients(totalClients: Int)
        fun showMaxClients(maxClients: Int)
        fun showEmptyStateMale()
        fun showEmptyStateFemale()
        fun showFreeLimitBanner()
        fun hideFreeLimitBanner()
        fun showMembershipUpgrade()
        fun showClientList()
        fun showAddClientDialog()
        fun showUpgradeDialog()
        fun showDiamondLimitReached()
        fun showUnsubscribeError()
        fun closeFabMenu()
        fun showSearchEmptyState()
        fun hideClientList()
        fun hideEmptyState()
        fun showSearchBar()
        fun hideSearchBar()
        fun showExtendedAddButton()
        fun hideAddMenuItem()
        fun showMenuOptions()

        fun hideFabMenu()
        fun showProgress()
        fun hideProgress()
        fun showClients(clients: List<CoachClientListItem>)
        fun updateClientItem(coachClient: CoachClient, position: Int)
        fun appendClients(clients: List<CoachClientListItem>)
        fun isRefreshing(): Boolean
        fun hideRefreshing()
        fun isScreenVisible(): Boolean
    }

    /**
     * Resolves the picked contact's details and opens the add-client flow prefilled with them.
     */
    fun onContactPicked(uri: Uri) {
        val subscription = contactRetriever.getContactDetails(uri)
            .singleIoMain()
            .subscribeOnSuccess {
                navigator.openAddClient(it)
            }
        subscriptions.add(subscription)
    }

    /**
     * Like the other add entry points, it does nothing itself when the membership check blocks it;
     * the check shows a dialog instead.
     */
    fun onExtendedAddClientClicked() {
        runIfMembershipAllows {
            view.showAddClientDialog()
        }
    }

    /**
     * A null argument opens the add-client flow with no prefilled contact.
     */
    fun onFabItemAddClientClicked() {
        runIfMembershipAllows {
            navigator.openAddClient(null)
        }
    }

    /**
     * Asks for contacts permission only when the membership limit allows adding.
     */
    fun onFabItemAddClientFromContactsClicked() {
        runIfMembershipAllows {
            requestContactsPermission()
        }
    }

    fun requestContactsPermission() {
        val permission = Manifest.permission.READ_CONTACTS
        val resultDispatcher = ResultDispatcher(this)
        // The permission result is forwarded to a `ResultDispatcher` built around this presenter.
        permissionRequester.requestPermission(permission, Action1 { resultDispatcher.call(it) })
    }

    /**
     * Page 1 comes from `loadClientsList`, so this only appends, for pages the list widget
     * requests.
     */
    fun onLoadNextPage(page: Int) {
        val subscription = model.getItemsForPage(page)
            .singleIoMain()
            .subscribeOnSuccess {
                // Append items.
                view.appendClients(it)
            }
        subscriptions.add(subscription)
    }

    /**
     * Enqueues a full sync and reacts to the work result instead of reloading straight away.
     */
    fun onSwipeToRefresh() {
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FULL_SYNC.type)
            .observeWorkState(
                {
                    // Acts only if the refresh indicator is still showing, so a late result does
                    // not reload a list the user is no longer refreshing.
                    if (view.isRefreshing()) {
                        view.hideRefreshing()
                        loadClientsList()
                        view.showSearchBar()
                    }
                },
                { error ->
                    if (view.isRefreshing()) {
                        // On failure the indicator is cleared, but the list and search bar are
                        // left as they were.
                        view.hideRefreshing()
                    }
                }
            )
    }

    /**
     * Progress is shown first and hidden on both the success and error paths.
     */
    fun onUnsubscribeClientClicked(coachClient: CoachClient) {
        view.showProgress()

        val unsubscribe = coachClientUnsubscribeInteractor.unsubscribe(coachClient)
            .singleIoMain()
            .subscribe({
                view.hideProgress()
                // Reloads the page and the count so the removed client disappears and the limits
                // are recomputed.
                loadClientsList()
            }, {
                view.hideProgress()
                view.showUnsubscribeError()
            })

        subscriptions.add(unsubscribe)
    }

    /**
     * Stores the selection through the model's own data mapper, not the injected `dataMapper`,
     * before navigating.
     */
    fun saveClient(coachClient: CoachClient) {
        model.coachClientDataMapper.storeSelectedCoachClient(coachClient)
        navigator.navigateToCoach(false)
    }

    /**
     * Logs the screen only while it is visible, so it is not counted when hidden.
     */
    override fun trackScreenView() {
        if (view.isScreenVisible()) {
            analyticsInteractor.logScreen(AnalyticsScreen.COACH_HOME_CLIENT_LIST)
        }
    }

    /**
     * Refreshes the membership first because the count callback below compares against it.
     */
    fun loadClientsList() {
        coachMembership = coachMembershipInteractor.membership
        // Runs as its own subscription, so the count and the first page may complete in either
        // order.
        loadTotalClientsAmount()

        val subscription = model.getItemsForPage(1)
            .singleIoMain()
            .subscribeOnSuccess { items ->
                if (items.isNotEmpty()) {
                    view.hideEmptyState()
                    view.showClientList()
                    view.showClients(items)
                } else {
                    // A non-empty search query means the filter matched nothing, so the search
                    // empty state wins over the gendered one.
                    if (!TextUtils.isEmpty(model.searchQuery)) {
                        view.showSearchEmptyState()
                    } else {
                        // Any gender other than MALE, including unset, gets the female empty
                        // state.
                        if (userDetails.genderFromPrefs == Gender.MALE) {
                            view.showEmptyStateMale()
                        } else {
                            view.showEmptyStateFemale()
                        }
                    }

                    // Hidden in every empty case, searched or not.
                    view.hideClientList()
                }
            }
        subscriptions.add(subscription)
    }

    /**
     * Strict comparison: with maxClients 5, a count of 5 is not reached here and still gets the
     * upgrade prompt, while 6 shows the max-clients notice.
     */
    fun isClientLimitReached(): Boolean {
        return totalClients > coachMembership.maxClients
    }

    /**
     * Stores the count, then sets banners and add controls from the count, the club's coaching
     * feature and the create-member permission.
     */
    fun loadTotalClientsAmount() {
        val totalClientSingle = model.getClientCount()
        val subscription = totalClientSingle
                .singleIoMain()
                .subscribeOnSuccess { totalClients ->
                    this@CoachHomeClientListPresenter.totalClients = totalClients
                    view.setTotalClients(totalClients)
                    // Limit and upgrade messaging appear only for clubs with the coaching feature.
                    if (clubFeatures.hasCoachingFeature()) {
                        if (isClientLimitReached()) {
                            view.showMaxClients(coachMembership.maxClients)
                        } else {
                            view.showMembershipUpgrade()
                        }
                    }
                    // Example: coaching feature on, FREE membership, 3 clients gives the
                    // free-limit banner; 0 clients, or any other type, hides it.
                    if (clubFeatures.hasCoachingFeature() && coachMembership.type == CoachMembership.Type.FREE && totalClients > 0) {
                        view.showFreeLimitBanner()
                    } else {
                        view.hideFreeLimitBanner()
                    }
                    // Users who can create members get the FAB menu or the extended button; the
                    // rest get only the toolbar add item.
                    val canCreateMember = memberPermissionsRepository.hasPermission(
                            MemberPermissionsOption.CREATE_MEMBER
                    )
                    // With clients and permission, the FAB menu options replace the extended
                    // button and the search bar is shown.
                    if (canCreateMember && totalClients > 0) {
                        view.hideExtendedAddButton()
                        view.showSearchBar()
                        view.showMenuOptions()
                        view.hideAddMenuItem()
                    } else if (canCreateMember) {
                        // Permission but no clients: the extended add button is shown and search
                        // is hidden, since there is nothing to search.
                        view.hideFabMenu()
                        view.hideSearchBar()
                        view.showExtendedAddButton()
                        view.hideAddMenuItem()
                    } else {
                        // Without permission, only the search bar depends on the count; the
                        // toolbar add item is always shown.
                        if (totalClients > 0) {
                            view.hideFabMenu()
                            view.hideExtendedAddButton()
                            view.showSearchBar()
                            view.showAddMenuItem()
                        } else {
                            view.hideFabMenu()
                            view.hideExtendedAddButton()
                            view.hideSearchBar()
                            view.showAddMenuItem()
                        }
                    }
                }
        subscriptions.add(subscription)
    }

    /**
     * Runs `action` only when the club lacks the coaching feature or the count is below
     * maxClients; otherwise it shows a dialog instead.
     */
    fun runIfMembershipAllows(action: () -> Unit) {
        // Uses `>=`, so with maxClients 5 and 5 clients adding is already blocked; DIAMOND gets
        // the limit notice and other types get the upgrade dialog.
        if (clubFeatures.hasCoachingFeature() && totalClients >= coachMembership.maxClients) {
            if (coachMembership.type == CoachMembership.Type.DIAMOND) {
                view.showDiamondLimitReached()
            } else {
                view.showUpgradeDialog()
            }
        } else {
            if (clubFeatures.hasCoachingFeature() && totalClients >= coachMembership.maxClients) {
                view.showDiamondLimitReached()
            } else {
                action()
            }
        }
    }
}
