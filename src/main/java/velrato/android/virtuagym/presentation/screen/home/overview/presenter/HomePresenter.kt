/*
 * Drives the home screen: each resume subscribes to sync-finished, Meraki Wi-Fi deeplink and
 * week-diary events, and, once the app reports it has started, queues a background fitness sync
 * and checks the pro subscription. It builds the navigation menu from club features and device
 * pairing, and sends each menu choice to a navigator destination. Results from the activity
 * browser and activity detail screens open training details when the day is today and a calendar
 * redirect for any other day; the calendar's next update is skipped first. The view and every
 * injected field must be set before any method runs, because all of them are lateinit. Listener
 * closures in separate classes hold this presenter and report back through its view and
 * resourceRetriever.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.presenter

import velrato.android.common.VelratoAppBase
import android.content.Context
import android.content.Intent
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.observeWorkState
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.pro.pricing.model.ProIabInteractor
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixController
import velrato.android.features.zallafen.domain.model.pulse.ZallaFenPulse
import velrato.android.libraries.bluetooth.BluetoothEnabler
import velrato.android.ui.activity.domain.model.activity.ActivityEditableDataSaveInteractor
import velrato.android.ui.activity.presentation.screen.activity.browser.ActivityBrowserResultSimpleHelper
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.location.LocationSettingsBus
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import velrato.android.virtuagym.domain.sync.task.notification.NotificationSyncTask
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.domain.wifi.basicfit.virtualcycling.VirtualCyclingController
import velrato.android.virtuagym.domain.wifi.meraki.MerakiWifiInteractor
import velrato.android.virtuagym.presentation.navigation.DeeplinkBus
import velrato.android.virtuagym.presentation.navigation.FoodAppNavigator
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.diary.detail.presenter.TrainingDetailsPresenter
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryWorkoutItem
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationFabInteractor
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.HeartRateMeasureActivity
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.view.VideoWorkoutOverviewActivity
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.virtuagym.presentation.screen.scanner.result.QrScannerResultHandler
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.presentation.widget.weekschedule.model.WeekDiaryBus
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class HomePresenter @Inject constructor() : Presenter() {

    /**
     * Lazy, so the lateinit context is read on first use rather than at construction, before
     * injection has set it; touching it earlier would throw UninitializedPropertyAccessException.
     */
    val bluetoothEnabler: BluetoothEnabler by lazy {
        BluetoothEnabler(context)
    }

    /**
     * Set to true by updateNavigationItems and back to false by onViewPaused.
     */
    var resumed = false

    /**
     * Collects the Rx subscriptions created in onViewResumed, so they can all be unsubscribed with
     * one call.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Must be assigned by the screen before any presenter method or closure callback runs.
     */
    lateinit var view: View

    @Inject
    lateinit var calmeNix: CalmeNix

    @Inject
    lateinit var zallaFenPulse: ZallaFenPulse

    @Inject
    lateinit var calmeNixController: CalmeNixController

    @Inject
    lateinit var qrScannerResultHandler: QrScannerResultHandler

    @Inject
    lateinit var virtualCyclingController: VirtualCyclingController

    @Inject
    lateinit var deeplinkBus: DeeplinkBus

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var locationSettingsBus: LocationSettingsBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var navigationFabInteractor: NavigationFabInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var foodAppNavigator: FoodAppNavigator

    @Inject
    lateinit var merakiWifiInteractor: MerakiWifiInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var activityBrowserResultSimpleHelper: ActivityBrowserResultSimpleHelper

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var activityEditableDataSaveInteractor: ActivityEditableDataSaveInteractor

    @Inject
    lateinit var proIabInteractor: ProIabInteractor

    @Inject
    lateinit var weekDiaryBus: WeekDiaryBus

    @Inject
    lateinit var googleFitSyncTask: GoogleFitSyncTask

    @Inject
    lateinit var notificationSyncTask: NotificationSyncTask

    @Inject
    lateinit var context: Context

    /**
     * The contract the home screen implements, so that this presenter and its listener closures
     * can drive it.
     */
    interface View {
        fun selectFirstTab()
        fun getSelectedTimestamp(): Timestamp?
        fun showError(text: String)
        fun showStatus(text: String)
        fun isActive(): Boolean
        fun skipNextCalendarUpdate()
        fun closeScreen()
        fun showNavigationItems(toList: List<NavigationItem>)
        fun showSuggestionCreated(message: String)
        fun dismissSnackbar()
        fun showCalendar(redirectData: CalendarWidget.RedirectData)
        fun getCommunityFragment(): HomeCommunityFragment?
        fun onPause2()
        fun hideNavigationItems()
        fun refreshTabs()
    }

    /**
     * Each call adds three new subscriptions to the composite; the sync-finished and week-diary
     * events are handled independently of the isStarted check below.
     */
    fun onViewResumed() {
        subscriptions.add(syncBus.subscribeSyncFinished(HomePresenterSubscribeToSyncFinishedClosure(this)))
        // The Meraki Wi-Fi deeplink signals here (DeeplinkHandler); the connect result is reported
        // through the closure below.
        subscriptions.add(deeplinkBus.subscribe(DeeplinkBus.merakiWifiSubject) {
            merakiWifiInteractor.connect(it, HomePresenterConnectToMerakiWifiClosure(this))
        })
        subscriptions.add(weekDiaryBus.subscribe(WeekDiaryBus.subject) {
            navigator.openActivityBrowser()
        })
        // The cast requires the application singleton to be a Virtuagym, otherwise it throws
        // ClassCastException. When the app has not started, neither the sync nor the subscription
        // check runs.
        if ((VelratoAppBase.instance as Virtuagym).isStarted) {
            // Of the three work-state callbacks, the first is a no-op and the other two are
            // closures that hold this presenter.
            syncWorkerManager.enqueueSync(FitnessSyncWorkerType.FROM_BACKGROUND_SYNC.type).observeWorkState(
                    { },
                    HomePresenterQueueFromBackgroundSyncClosure2(this),
                    HomePresenterQueueFromBackgroundSyncClosure3(this))
            // Launched in presenterScope, so the subscription check runs as a coroutine.
            presenterScope.launch {
                proIabInteractor.checkActiveProSubscription()
            }
        }
    }

    fun onViewPaused() {
        resumed = false
        view.onPause2()
    }

    /**
     * Builds a new list on each call in a fixed order: schedule, workouts, video, activities,
     * progress, nutrition, QR, cardio. For example, with schedule and nutrition enabled, a user
     * with coaching features and nothing paired, the view receives just [NUTRITION].
     */
    fun updateNavigationItems() {
        resumed = true
        val navigationItems = mutableListOf<NavigationItem>()
        if (navigationFabInteractor.clubFeatures.isScheduleEnabled()) {
            // Schedule stays hidden for users with coaching features, even when the club enables
            // it.
            if (!(navigationFabInteractor.userDetails.hasCoachingFeatures())) {
                navigationItems.add(NavigationItem.SCHEDULE)
            }
        }
        if (navigationFabInteractor.clubFeatures.isWorkoutsEnabled()) {
            navigationItems.add(NavigationItem.WORKOUTS)
        }
        if (navigationFabInteractor.clubFeatures.hasVideoWorkouts()) {
            navigationItems.add(NavigationItem.VIDEO_WORKOUT)
        }
        if (navigationFabInteractor.clubFeatures.hasActivities()) {
            navigationItems.add(NavigationItem.ACTIVITIES)
        }
        if (navigationFabInteractor.clubFeatures.isFeatureEnabled(ClubFeatureOption.PROGRESS_TRACKER)) {
            navigationItems.add(NavigationItem.PROGRESS)
        }
        if (navigationFabInteractor.clubFeatures.isNutritionEnabled()) {
            navigationItems.add(NavigationItem.NUTRITION)
        }
        if (navigationFabInteractor.clubFeatures.isFeatureEnabled(ClubFeatureOption.QR_CODES)) {
            navigationItems.add(NavigationItem.QR_SCANNER)
        }
        // Cardio depends only on whether either heart-rate device is paired, not on any club
        // feature.
        if (navigationFabInteractor.calmeNix.isPaired() ||
                navigationFabInteractor.zallaFenPulse.isPaired()) {
            navigationItems.add(NavigationItem.CARDIO)
        }
        // toList hands the view a new read-only copy rather than the mutable builder.
        view.showNavigationItems(navigationItems.toList())
    }

    /**
     * Null data does nothing, so no calendar is shown; openMonthView passes straight into the
     * redirect data.
     */
    fun openCalendar(data: DiaryModifiedActivitiesData?, openMonthView: Boolean = false) {
        if (data != null) {
            view.showCalendar(CalendarWidget.RedirectData(data, openMonthView))
        }
    }

    /**
     * clubId, key and amount pass unchanged to the navigator; only mode is turned into a display
     * state.
     */
    fun openTrainingDetails(timestamp: Timestamp, mode: Int, clubId: Long? = null, key: Long? = null, amount: Int = 0) {
        // The workout view type maps to the plan display; every other value, including the single
        // activities type used below, shows a single training.
        val displayState = if (mode == DiaryWorkoutItem.VIEW_TYPE) TrainingDetailsPresenter.DisplayState.PLAN else TrainingDetailsPresenter.DisplayState.SINGLE
        navigator.openTrainingDetails(timestamp, displayState, clubId, key, amount)
    }

    /**
     * A changed class opens that class; changed activities open the day's training details.
     */
    fun openModifiedActivities(timestamp: Timestamp, diaryViewType: Int, planInstanceRemoteId: Long, eventId: String) {
        if (eventId.isNotEmpty()) {
            navigator.openScheduleEventDetail(eventId, userDetails.clubId)
        } else {
            openTrainingDetails(timestamp, diaryViewType, key = planInstanceRemoteId)
        }
    }

    fun onActivityBrowserResult(requestCode: Int, data: Intent?) {
        // Called synchronously, before the coroutine starts, so the skip is set whatever the
        // browser returns.
        view.skipNextCalendarUpdate()

        // A null result, for example a cancelled browser, leaves the calendar's next update skipped,
        // because nothing on that path opens the calendar.
        presenterScope.launch {
            val result = activityBrowserResultSimpleHelper.onActivityResult(requestCode, data, Timestamp.now())

            result?.let {
                val day = result.day
                // Example: three activities added today open training details with amount 3; three
                // added on another day open the calendar with a count of 3.
                if (day.isToday()) {
                    openTrainingDetails(day, DiarySingleActivitiesItem.VIEW_TYPE, amount = result.activities.size)
                } else {
                    val activities = result.activities
                    openCalendar(data = DiaryModifiedActivitiesData(day, DiarySingleActivitiesItem.VIEW_TYPE, activities.size))
                }
            }
        }
    }

    /**
     * Only an OK result that carries data is handled; any other combination does nothing, and the
     * calendar skip is not set.
     */
    fun onActivityDetailResult(resultCode: Int, data: Intent?) {
        if (data != null && resultCode == android.app.Activity.RESULT_OK) {
            view.skipNextCalendarUpdate()
            // Precondition: the intent holds this extra as an ActivityEditableData, because the
            // cast throws otherwise.
            val editableData = data.getSerializableExtra("extra_editable_data") as ActivityEditableData
            val timestamp = editableData.activity.timestamp

            // An activity without a timestamp is saved on today.
            val day = if (timestamp == null) Timestamp.now() else timestamp

            presenterScope.launch {
                // Saved with the user's weight. The returned activity's timestamp drives the
                // calendar branch, and the !! there requires the save to return one with its
                // timestamp set.
                val activity = activityEditableDataSaveInteractor.saveAsNewActivityOnDay(editableData, day, userDetails.userWeight)
                // The branch tests the requested day, while the calendar uses the timestamp of the
                // saved activity.
                if (day.isToday()) {
                    openTrainingDetails(day, DiarySingleActivitiesItem.VIEW_TYPE, amount = 1)
                } else {
                    // The count is fixed at 1 because exactly one activity is saved here.
                    val modifiedActivitiesData = DiaryModifiedActivitiesData(activity.timestamp!!, DiarySingleActivitiesItem.VIEW_TYPE, 1)
                    openCalendar(data = modifiedActivitiesData)
                }
            }
        }
    }

    fun onNavigationItemClicked(item: NavigationItem) {
        // The menu is hidden before any navigation, whichever item was chosen.
        view.hideNavigationItems()
        when (item) {
            NavigationItem.SCHEDULE -> navigator.openScheduleWithDefaults()
            NavigationItem.WORKOUTS -> navigator.openWorkoutOverview(Timestamp.now(), null)
            NavigationItem.VIDEO_WORKOUT -> navigator.openVideoWorkoutOverview(VideoWorkoutOverviewActivity.Config(VideoWorkoutContentType.CLUB_VIDEO, null, Timestamp.now(), true, false))
            NavigationItem.ACTIVITIES -> navigator.openActivityBrowser()
            NavigationItem.PROGRESS -> navigator.navigateToProgressOverview()
            NavigationItem.NUTRITION -> foodAppNavigator.switchToFoodApp()
            NavigationItem.QR_SCANNER -> navigator.openQrCapture(Timestamp.now())
            // Cardio is the only item started from a plain Intent, and it uses the
            // push-in-from-right transition.
            NavigationItem.CARDIO -> navigator.startActivity(Intent(context, HeartRateMeasureActivity::class.java), ActivityTransition.PUSH_IN_FROM_RIGHT)
        }
    }

    fun onFinish() {
        view.closeScreen()
    }

    /**
     * Follows the same skip-then-show order as the result handlers, so the redirect is not
     * overwritten by the next calendar update.
     */
    fun showCalendarRedirect(redirectData: CalendarWidget.RedirectData) {
        view.skipNextCalendarUpdate()
        view.showCalendar(redirectData)
    }

    companion object {

        @JvmStatic
        fun connectCalmeNixIfEnabled(presenter: HomePresenter) {
            if (presenter.calmeNix.clubFeatures.isFeatureEnabled(ClubFeatureOption.NEO_HEALTH_GO)) {
                if (presenter.calmeNix.isPaired()) {
                    if (presenter.bluetoothEnabler.isEnabled()) {
                        // The address is set before connect, so the controller connects to the
                        // paired device's MAC address.
                        presenter.calmeNixController.setDeviceAddress(presenter.calmeNix.getMacAddress())
                        presenter.calmeNixController.connect()
                    }
                }
            }
        }
    }
}
