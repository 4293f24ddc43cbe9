/*
 * One object implements six callback interfaces for fourteen possible targets: swipe refresh,
 * billing purchase updates, barcode success and completion, nested scroll changes and OAuth token
 * responses. Each public constructor pairs its target with a fixed mode number, and each callback
 * casts the stored target back to the type it expects. Only onRefresh reads the mode, switching
 * among the screens that offer pull-to-refresh. The other callbacks assume the instance was built
 * for their one target type. An instance must therefore be registered only for the callback that
 * matches its constructor, or the unchecked cast throws a ClassCastException.
 */
package screen.callbacks

import android.widget.HorizontalScrollView
import androidx.camera.core.ImageProxy
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.Barcode
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.extensions.setScrollElevation
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.client.plan.view.CoachClientPlanFragment
import velrato.android.virtuagym.presentation.screen.coach.home.clients.view.CoachHomeClientListFragment
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipPresenter
import velrato.android.virtuagym.presentation.screen.diary.detail.view.TrainingDetailsActivity
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.explore.view.HomeExploreFragment
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.presentation.screen.home.myplan.view.HomeMyPlanFragment
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.NotificationCenterActivity
import velrato.android.virtuagym.presentation.screen.scanner.QrCaptureActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutOverviewActivity
import velrato.android.virtuagym.presentation.widget.splashscreen.presenter.AccessFragmentPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

// The mode tells which target this instance was created for and so which callback applies.
class MainScreenCallbacks private constructor(
    val mode: Int,
    val target: Any
) : SwipeRefreshLayout.OnRefreshListener, PurchasesUpdatedListener, OnSuccessListener<List<Barcode>>,
    OnCompleteListener<List<Barcode>>, NestedScrollView.OnScrollChangeListener,
    AuthorizationService.TokenResponseCallback {

    /**
     * The image proxy is read only by onComplete, which closes it after barcode scanning on that
     * frame has finished.
     */
    constructor(imageProxy: ImageProxy) : this(
        mode = 11,
        target = imageProxy
    )

    constructor(fragment: CoachClientPlanFragment) : this(
        mode = 0,
        target = fragment
    )

    constructor(fragment: CoachHomeClientListFragment) : this(
        mode = 1,
        target = fragment
    )

    /**
     * This target is used by onPurchasesUpdated, which ignores the mode.
     */
    constructor(presenter: CoachMembershipPresenter) : this(
        mode = 2,
        target = presenter
    )

    constructor(activity: TrainingDetailsActivity) : this(
        mode = 3,
        target = activity
    )

    constructor(activity: GroupOverviewActivity) : this(
        mode = 4,
        target = activity
    )

    constructor(fragment: HomeCommunityFragment) : this(
        mode = 5,
        target = fragment
    )

    constructor(homeExploreFragment: HomeExploreFragment) : this(
        mode = 6,
        target = homeExploreFragment
    )

    constructor(fragment: HomeMeFragment) : this(
        mode = 7,
        target = fragment
    )

    constructor(fragment: HomeMyPlanFragment) : this(
        mode = 8,
        target = fragment
    )

    constructor(activity: NotificationCenterActivity) : this(
        mode = 9,
        target = activity
    )

    constructor(activity: QrCaptureActivity) : this(
        mode = 10,
        target = activity
    )

    constructor(activity: WorkoutOverviewActivity) : this(
        mode = 12,
        target = activity
    )

    /**
     * This target is used by onTokenRequestCompleted, which ignores the mode.
     */
    constructor(splashScreenPresenter: AccessFragmentPresenter) : this(
        mode = 13,
        target = splashScreenPresenter
    )

    /**
     * A Task completion listener runs after both success and failure, so the frame is released
     * back to CameraX whatever the scan result was.
     */
    override fun onComplete(task: Task<List<Barcode>>) {
        val imageProxy = target as ImageProxy
        imageProxy.close()
    }

    /**
     * With a token response, the token is merged into the stored OAuth state, the profile auth
     * type is set to access-token and the view is told it is authorized. With no response, the
     * exception's message is shown as an error instead.
     */
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        val presenter = target as AccessFragmentPresenter
        if (response != null) {
            val interactor = VgOauthStatePrefsInteractor.getInstance(presenter.context)
            // The stored OAuth state is updated with the token before the auth type is switched,
            // so the saved state matches the new token.
            interactor.updateAuthStateWithTokenResponse(response, ex)
            // Later reads of the "profile.authtype" preference treat this profile as signed in by
            // access token.
            VelratoAppBase.prefs.putString("profile.authtype", VelratoPrefs.AUTH_TYPE_ACCESS_TOKEN)
            presenter.view.onAuthorized()
        } else {
            presenter.view.showError("authorization failed: " + ex!!.message)
        }
    }

    /**
     * Each purchase the billing library reports is handed to the coach IAB interactor to
     * acknowledge, together with the billing client and the presenter. The result code is not
     * inspected. A null purchase list acknowledges nothing.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val presenter = target as CoachMembershipPresenter
        val interactor = presenter.coachIabInteractor
        // The billing client is read before the null check on purchases, so it must already be set
        // whenever this callback fires.
        val billingClient = presenter.billingClient!!
        if (purchases != null) {
            for (purchase in purchases) {
                interactor.acknowledgePurchase(purchase, billingClient, presenter)
            }
        }
    }

    /**
     * Picks the refresh action by mode. Some branches queue background sync work, and others
     * reload data through the screen's presenter.
     */
    override fun onRefresh() {
        when (mode) {
            0 -> {
                val fragment = target as CoachClientPlanFragment
                // For the coach client plan, the refresh goes through the sync worker manager,
                // using the coach selected-client sync type, rather than loading data directly.
                fragment.presenter.syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
            }
            1 -> {
                val fragment = target as CoachHomeClientListFragment
                fragment.presenter.onSwipeToRefresh()
            }
            3 -> {
                val activity = target as TrainingDetailsActivity
                activity.presenter.loadItems(forceUpdate = true)
            }
            4 -> {
                val activity = target as GroupOverviewActivity
                val presenter = activity.presenter
                // Joined groups are refreshed from remote first, then the other groups are
                // reloaded, in that order.
                presenter.refreshJoinedGroupsFromRemote()
                presenter.reloadOtherGroups()
            }
            5 -> {
                val fragment = target as HomeCommunityFragment
                val presenter = fragment.presenter
                // The reload replaces the feed, so refreshed items replace the old ones.
                presenter.reload()
            }
            6 -> {
                val homeExploreFragment = target as HomeExploreFragment
                homeExploreFragment.presenter.onSwipeToRefresh()
            }
            7 -> {
                val fragment = target as HomeMeFragment
                // On the Me tab, a pull starts a full sync rather than a reload of that screen.
                fragment.presenter.queueFullSync()
            }
            8 -> {
                val fragment = target as HomeMyPlanFragment
                fragment.presenter.refresh()
            }
            else -> {
                // Any mode without its own branch reaches this cast and is handled as the
                // notification center.
                val activity = target as NotificationCenterActivity
                activity.presenter.syncNotifications()
            }
        }
    }

    /**
     * On each scroll step, both the toolbar and the filter bar take an elevation computed from the
     * current scrollY, so they change together. Scrolling back to the same scrollY gives the same
     * elevation.
     */
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val activity = target as WorkoutOverviewActivity
        // The views are looked up by id on every scroll event; the NestedScrollView passed in is
        // not used.
        val context = activity.findViewById<NestedScrollView>(R.id.collection_view).context
        if (context != null) {
            val toolbar = activity.findViewById<BrandAwareToolbar>(R.id.toolbar)
            toolbar.setScrollElevation(scrollY, context)
            val filterBar = activity.findViewById<HorizontalScrollView>(R.id.filter_bar)
            filterBar.setScrollElevation(scrollY, context)
        }
    }

    /**
     * Barcodes are parsed in list order, so a frame holding several codes calls parseQrCode once
     * for each code that has a raw value. Barcodes without one are skipped, and an empty list does
     * nothing.
     */
    override fun onSuccess(barcodes: List<Barcode>) {
        val activity = target as QrCaptureActivity
        for (barcode in barcodes) {
            val rawValue = barcode.rawValue ?: continue
            activity.presenter.parseQrCode(rawValue)
        }
    }
}
