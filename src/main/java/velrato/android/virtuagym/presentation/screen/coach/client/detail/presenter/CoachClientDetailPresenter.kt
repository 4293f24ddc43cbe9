/*
 * Drives the coach's client detail screen. It reads the selected client from the repository and
 * fills the View with name, age, gender, picture, pro badge and contact options, and it loads the
 * client's goal separately. Sync work is queued through the worker manager, and sync-finished
 * events hide the loader. Every Rx subscription goes into one CompositeSubscription. It also
 * starts activities for the image picker through the injected activity and maps navigation menu
 * items to navigator calls.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.detail.presenter

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import rx.subscriptions.CompositeSubscription
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.permission.MemberPermissionsRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.Gender
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.image.BitmapResizer
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MessageOption
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationFabInteractor
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus
import javax.inject.Inject

class CoachClientDetailPresenter @Inject constructor() : Presenter(), ImagePickerController.ActivityStarter {

    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var imagePickerController: ImagePickerController
    @Inject lateinit var appCompatActivity: AppCompatActivity
    @Inject lateinit var bitmapResizer: BitmapResizer
    @Inject lateinit var memberPictureInteractor: MemberPictureInteractor
    @Inject lateinit var memberPermissionsRepository: MemberPermissionsRepository
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var coachClientGoalInteractor: CoachClientGoalInteractor
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var navigationFabInteractor: NavigationFabInteractor
    @Inject lateinit var weekDiaryBus: WeekDiaryBus
    @Inject lateinit var syncWorkerManager: SyncWorkerManager

    /**
     * Must be assigned by the screen before any load, click or navigation method runs, because
     * each of them calls the View.
     */
    lateinit var view: View

    /**
     * Assigned only when loadClient receives a non-null client. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coachClient: CoachClient

    /**
     * loadClient sets up the navigation FAB, and onNavigationFinished collapses it, only while
     * this list has items.
     */
    var navigationItems: MutableList<NavigationItem> = mutableListOf()

    /**
     * Rebuilt on every loadClient. It holds EMAIL alone when the client has a non-empty email and
     * is otherwise empty.
     */
    var messageOptions: List<MessageOption> = emptyList()

    var shouldShowNavigationFab = true

    var currentPage = 0

    /**
     * Opened from outside the app's own stack (e.g. a notification), so closing goes back through
     * the navigator instead of the exit animation.
     */
    val isStandalone: Boolean
        get() = appCompatActivity.isTaskRoot

    /**
     * CoachClientDetailPresenterOnActivityResultClosure also adds the picture upload here, so all
     * of this screen's Rx work can be cleared as one.
     */
    val subscriptions = CompositeSubscription()

    fun loadClient() {
        // The loader is hidden first, so it is cleared even when the client is null. With a null
        // client, the return leaves the screen content and coachClient as they were.
        subscriptions.add(coachClientRepository.findSelected().singleIoMain().subscribeOnSuccess { client ->
            view.hideLoader()
            if (client == null) {
                return@subscribeOnSuccess
            }
            coachClient = client
            view.setName("${client.firstName} ${client.lastName}")
            // The age is computed by userDetails from the birthday. When the birthday, gender or
            // picture is null, the matching View field is not touched.
            client.birthday?.let { view.setAge(userDetails.getAgeFromBirthdate(it).toString()) }
            client.gender?.let { view.setGender(it) }
            client.picture?.let { view.setProfileImage(it) }
            // Both branches call the View, so a reload after a pro change also removes the badge.
            if (client.isPro) view.showProBadge() else view.hideProBadge()
            // A null or empty email gives no options, and the contact menu is then hidden. For
            // example, a client without an email gets an empty list and hideContactMenu is called.
            messageOptions = if (client.email.isNullOrEmpty()) emptyList() else listOf(MessageOption.EMAIL)
            if (messageOptions.isEmpty()) view.hideContactMenu()
            // The invitation appears only for a pending client and only when the View agrees. A
            // missing email is passed as the result of orEmpty.
            if (client.isPending && view.shouldShowClientInvitationDialog()) {
                view.showClientInvitation(client.gender, client.firstName, client.email.orEmpty())
            }
            // The navigation list is laid out per item: a club that offers none of its screens gets none.
            if (navigationItems.isNotEmpty()) view.setupNavigationFab(navigationItems)
        })
    }

    /** On each resume: the client as an edit screen may have saved it, and the goal. */
    fun loadData() {
        loadClient()
        // Goal loading runs independently of loadClient. A missing goal and any load error both
        // end in hideGoal.
        subscriptions.add(coachClientGoalInteractor.loadCoachClientGoal().subscribe({ clientGoal ->
            val goal = clientGoal.goal
            if (goal == null) view.hideGoal() else view.showGoal(goal.name)
        }, { view.hideGoal() }))
    }

    fun loadCalendar() {
        // Only queues the selected-client sync. Its end is observed through the syncBus listener
        // that loadPlans registers.
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.COACH_SELECTED_CLIENT_SYNC.type)
    }

    fun loadPlans() {
        // Each call adds another listener to subscriptions. Every later sync-finished event then
        // hides the loader that refresh showed.
        subscriptions.add(syncBus.subscribeSyncFinished(object : CoachClientsSyncFinishedAction() {
            override fun onSyncFinished() = view.hideLoader()
        }))
    }

    /**
     * Reloads the client and goal, then queues a fresh sync of the selected client.
     */
    fun reloadDataAndRequery() {
        loadData()
        loadCalendar()
    }

    fun refresh() {
        // The loader is shown before loadClient, whose success handler hides it again.
        view.showLoader()
        loadClient()
    }

    fun refreshState() = refresh()

    /**
     * Lets ImagePickerController start its picker through the injected activity, so the result is
     * delivered to that activity.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) = appCompatActivity.startActivityForResult(intent, requestCode)

    fun profileImageClicked() = view.showImagePickDialog()

    fun goalClicked() = navigator.navigateToProgressOverview()

    fun showNavigationFab() {
        shouldShowNavigationFab = false
        view.showNavigationFab()
    }

    fun hideNavigationFab() {
        shouldShowNavigationFab = true
        view.hideNavigationFab()
    }

    fun navigationFabSelected(item: NavigationItem) {
        // Falls back to the current time when the View has no selected day. Only the workouts
        // screen receives the day.
        val day = view.getSelectedDay() ?: Timestamp.now()
        when (item) {
            NavigationItem.SCHEDULE -> navigator.openScheduleWithDefaults()
            NavigationItem.WORKOUTS -> navigator.openWorkoutOverview(day, null)
            NavigationItem.ACTIVITIES -> navigator.openActivityBrowser()
            NavigationItem.PROGRESS -> navigator.navigateToProgressOverview()
            else -> Unit
        }
    }

    /**
     * Collapses the FAB only if items were set up, then closes with the exit animation when the
     * activity is the root of its task.
     */
    fun onNavigationFinished() {
        // Only a navigation list that loadClient set up can be collapsed.
        if (navigationItems.isNotEmpty()) view.collapseNavigationFab()
        if (isStandalone) {
            view.closeWithAnimation()
        }
    }

    /**
     * Screen contract that the presenter calls to show client data, the loader, the goal and the
     * navigation FAB.
     */
    interface View {
        fun setAge(age: String)
        fun setGender(gender: Gender)
        fun setName(name: String)
        fun setProfileImage(url: String)
        fun showNavigationFab()
        fun hideNavigationFab()
        fun setupNavigationFab(navigationItems: MutableList<NavigationItem>)
        fun collapseNavigationFab()
        fun showGoal(goal: String)
        fun hideGoal()
        fun showProBadge()
        fun hideProBadge()
        fun hideContactMenu()
        fun showLoader()
        fun hideLoader()
        fun showImagePickDialog()
        fun shouldShowClientInvitationDialog(): Boolean
        fun showClientInvitation(gender: Gender?, firstname: String, email: String)
        fun hideLoadingDialog()
        /**
         * Null means no day is selected, and navigationFabSelected then uses Timestamp.now().
         */
        fun getSelectedDay(): Timestamp?
        fun enableClientInfo()
        fun disableClientInfo()
        fun showMessageOptions(messageOptions: List<MessageOption>)
        fun closeWithAnimation()
        fun showNetworkError()
        fun showEditClient()
    }
}
