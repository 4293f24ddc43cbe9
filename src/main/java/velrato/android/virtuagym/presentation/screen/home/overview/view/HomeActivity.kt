/*
 * Hosts the home screen: a tab bar drives a non-swipeable view pager whose pages are the fragments
 * of the navigation items the navigation presenter supplies, while a floating button opens a
 * navigation list. Two presenters are injected in onCreate and receive this activity as their
 * view; they call back to rebuild pages, set badges, show snackbars and open the calendar. Launch
 * intents, new intents and activity results are turned into presenter calls, with calendar
 * redirects kept in pendingRedirect until tabs exist. Presenter subscriptions are cleared in
 * onPause and restarted in onResume.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.view

import velrato.android.common.extensions.getNavigationBarHeight

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.google.android.material.snackbar.Snackbar
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.NotificationAnalyticsEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.subscribeIgnoringResult
import velrato.android.common.extensions.WindowInsetsDispatcher
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.features.vod.presentation.screen.detail.view.VideoWorkoutDetailActivity
import velrato.android.logging.Logger
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.data.location.LocationSettingsBus
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryModifiedActivitiesData
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiarySingleActivitiesItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryVideoWorkoutItem
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityFragment
import velrato.android.virtuagym.presentation.screen.home.myplan.view.HomeMyPlanFragment
import velrato.android.virtuagym.presentation.screen.home.overview.model.NavigationItem
import velrato.android.virtuagym.presentation.screen.home.overview.presenter.HomeNavigationPresenter
import velrato.android.virtuagym.presentation.screen.home.overview.presenter.HomePresenter
import velrato.android.virtuagym.presentation.widget.bottomnavigation.model.BottomNavigationItem
import velrato.android.virtuagym.presentation.widget.calendar.view.CalendarWidget
import velrato.android.virtuagym.presentation.widget.navigationfab.NavigationFabItemHolder
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_home.*
import javax.inject.Inject

class HomeActivity : FitnessBaseActivity(), HomePresenter.View, HomeNavigationPresenter.View, AHBottomNavigation.OnTabSelectedListener {
    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var navigationPresenter: HomeNavigationPresenter

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    @Inject
    lateinit var accentColor: PrimaryColor

    @Inject
    lateinit var dialogFactory: DialogFactory

    /**
     * Only one snackbar is kept; showStatus and showError dismiss the current one before replacing
     * it.
     */
    var snackbar: Snackbar? = null
    /**
     * Set by onNewIntent when a calendar redirect arrives before any navigation items exist;
     * onResume hands it to the presenter.
     */
    var pendingRedirect: CalendarWidget.RedirectData? = null

    lateinit var homeAdapter: HomeAdapter

    /**
     * Backs HomeAdapter: getCount returns its size and getItem falls back to its fragments, so it
     * must be assigned in showTabs before pages are built.
     */
    var navigationItems: List<BottomNavigationItem> = ArrayList<BottomNavigationItem>()

    companion object {
        // CLEAR_TOP with SINGLE_TOP makes an existing instance at the top receive the intent in
        // onNewIntent instead of a new activity being created, and onNewIntent then treats the day
        // extra as a calendar redirect.
        fun createCalendarWidgetIntent(context: Context, day: Timestamp, openInMonthView: Boolean): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("extra_open_on_calendar_widget_day", day)
            intent.putExtra("extra_open_on_calendar_widget_month_view", openInMonthView)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            return intent
        }

        // handleLaunchIntent reads this flag only when the intent action is ACTION_VIEW; nothing
        // else is set here.
        fun createNotificationIntent(context: Context, hasTriedToCreateNotification: Boolean): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("extra_opened_from_notification", hasTriedToCreateNotification)
            return intent
        }
    }

    /**
     * commitNow runs each removal at once, so the fragment manager is empty when the next step,
     * such as setupViewPager or the adapter's getItem, reads its fragment list.
     */
    fun removeAllFragments() {
        for (fragment in supportFragmentManager.fragments) {
            supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        }
    }

    override fun setTabBadgeCount(position: Int, count: Int) {
        // The position is clamped to the last tab, so with 4 tabs a request for position 6 sets
        // the badge on position 3.
        var position = Math.min(position, bottom_navigation.itemsCount - 1)
        if (count > 0) {
            bottom_navigation.setNotification(count.toString(), position)
        } else {
            // An empty string clears the badge, so a count of 0 or below shows nothing.
            bottom_navigation.setNotification("", position)
        }
    }

    override fun showStatus(status: String) {
        dismissSnackbar()
        // LENGTH_INDEFINITE keeps a status visible until dismissSnackbar or another message
        // replaces it, whereas errors use LENGTH_LONG and hide themselves.
        snackbar = Snackbar.make(view_pager, status, Snackbar.LENGTH_INDEFINITE)
        snackbar!!.show()
    }

    override fun showError(status: String) {
        dismissSnackbar()
        snackbar = Snackbar.make(view_pager, status, Snackbar.LENGTH_LONG)
        snackbar!!.show()
    }

    override fun dismissSnackbar() {
        if (snackbar != null) {
            snackbar!!.dismiss()
        }
    }

    override fun showSuggestionCreated(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    override fun setTabColors() {
        bottom_navigation.setAccentColor(accentColor.currentColor())
        bottom_navigation.setInactiveColor(ContextCompat.getColor(this, R.color.primary_grey))
    }

    override fun isActive(): Boolean {
        // Reports active only while the first tab is selected.
        return bottom_navigation.currentItem == 0
    }

    override fun rebuildPages() {
        // Existing fragments are removed first so the new adapter's getItem cannot return stale
        // fragments by index and instead uses navigationItems.
        removeAllFragments()
        setupViewPager()
    }

    override fun showTabs(items: List<BottomNavigationItem>) {
        // Badges are cleared for every current tab before the items are removed, so no count
        // carries over to a tab that lands in the same position.
        for (delta in 0..bottom_navigation.itemsCount - 1) {
            setTabBadgeCount(delta, 0)
        }
        bottom_navigation.removeAllItems()
        navigationItems = items
        bottom_navigation.addItems(navigationItems)
    }

    override fun skipNextCalendarUpdate() {
        // The isInitialized guard lets this run safely before injection in onCreate has set the
        // presenter.
        if (::navigationPresenter.isInitialized) {
            for (navItem in navigationPresenter.items) {
                val fragment = navItem.fragment
                if (fragment is HomeMyPlanFragment) {
                    // The widget is only found once the fragment has a view; tabs whose view is
                    // not yet created are skipped.
                    val calendarWidget = fragment.view?.findViewById<CalendarWidget>(R.id.calendar_widget) ?: continue
                    calendarWidget.skipNextUpdate = true
                }
            }
        }
    }

    override fun closeScreen() {
        // The presenter finishes the screen through this method, because finish itself is routed
        // to the presenter.
        super.finish()
    }

    override fun showNavigationItems(items: List<NavigationItem>) {
        // Choosing an entry goes to the presenter, and dismissing the list hides it again through
        // hideNavigationItems.
        fab_button.showNavigationList(items, object : NavigationFabItemHolder.Listener {
            override fun onNavigationItemSelected(item: NavigationItem) {
                presenter.onNavigationItemClicked(item)
            }

            override fun onDismissed() {
                hideNavigationItems()
            }
        })
    }

    override fun hideNavigationItems() {
        fab_button.hideNavigationList()
    }

    override fun refreshTabs() {
        navigationPresenter.refreshTabs()
    }

    override fun finish() {
        // Finishing is routed to the presenter, which can call closeScreen to end the activity
        // through super.finish.
        presenter.onFinish()
    }

    override fun rememberSelectedTab(position: Int) {
        // The position is written into the activity's own intent extras, so it stays with the
        // intent the activity currently holds.
        this.intent.putExtra("extra_selected_tab_position", position)
    }

    override fun selectFirstTab() {
        bottom_navigation.setCurrentItem(0, true)
    }

    override fun getSelectedTimestamp(): Timestamp? {
        if (::navigationPresenter.isInitialized) {
            // Returns the selected day of the first HomeMyPlanFragment's calendar widget, or null
            // when the presenter is not injected yet, no such tab exists or its view is not
            // created.
            return navigationPresenter.items
                    .filter { it.fragment is HomeMyPlanFragment }
                    .firstOrNull()
                    ?.let { (it.fragment as HomeMyPlanFragment).view?.findViewById<CalendarWidget>(R.id.calendar_widget) }
                    ?.selectedDay
        }
        return null
    }

    /**
     * Pages come first from fragments already held by the fragment manager, matched by index, and
     * otherwise from navigationItems.
     */
    inner class HomeAdapter(val mFm: FragmentManager) :
            FragmentStatePagerAdapter(mFm) {

        override fun getItem(position: Int): Fragment {
            val savedFragments = mFm.fragments

            // Reuses a fragment the manager already holds at the same index, so a page is not
            // given a second instance of a fragment that is already attached.
            if (!savedFragments.isEmpty() && position < savedFragments.size) {
                // take fragment from fragment manager if exist
                val fragmentFromFm = savedFragments[position]
                if (fragmentFromFm != null) {
                    return fragmentFromFm
                }
            }

            // The index is clamped to the last item, so with 3 items position 5 returns the third
            // item's fragment; the item's fragment must be non-null.
            val navigationItem = navigationItems[Math.min(navigationItems.size - 1, position)]
            return navigationItem.fragment!!
        }

        override fun getCount(): Int = navigationItems.size
        /**
         * Saved adapter state is ignored, so after recreation pages are built from navigationItems
         * and the fragment manager rather than from stored fragment states.
         */
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}
    }

    override fun getCommunityFragment(): HomeCommunityFragment? {
        if (::navigationPresenter.isInitialized) {
            // The community tab comes from the tabs interactor; the result is null when the
            // presenter is not injected or no community item exists.
            return navigationPresenter.homeScreenTabsInteractor.getCommunityNavItemOrNull()?.fragment as HomeCommunityFragment?
        }
        return null
    }

    override fun showTab(position: Int) {
        // Pager and tab bar are both moved without animation so they stay on the same index.
        view_pager.setCurrentItem(position, false)
        bottom_navigation.setCurrentItem(position, false)
    }

    /**
     * Recorded in onCreate so that onResume only restores the tab position after a recreation.
     */
    var hasSavedState = false
    /**
     * Reset after a deep link is handed to the deep link handler.
     */
    var userDetailsLoaded = false

    override fun onPause2() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before the synthetic view references below, and injection must
        // come before any presenter or accent colour is used.
        setContentView(R.layout.activity_home)
        Injector.activityComponent(this).inject(this)

        setNavigationBarColor(R.color.white, screen_container)

        setupViewPager()

        // The floating button sits above the bottom navigation by its height plus the keyline1
        // margin.
        val navigationFabMargin = resources.getDimensionPixelSize(R.dimen.bottom_navigation_height) +
                resources.getDimensionPixelSize(R.dimen.keyline1)
        fab_button.attachToParent(screen_container, navigationFabMargin)
        fab_button.isHapticFeedbackEnabled = true
        fab_button.setOnClickWithDefaultDelay {
            presenter.updateNavigationItems()
        }
        bottom_navigation.setForceTint(true)
        bottom_navigation.setBehaviorTranslationEnabled(false)
        // Titles are always shown, tab bar translation on scroll is off, and the background is
        // transparent so bottom_app_bar shows through.
        bottom_navigation?.titleState = AHBottomNavigation.TitleState.ALWAYS_SHOW
        bottom_navigation?.setDefaultBackgroundColor(Color.TRANSPARENT)

        bottom_navigation?.setOnTabSelectedListener(this)
        bottom_navigation?.setNotificationBackgroundColor(resources.getColor(R.color.error))

        // The system navigation bar height is added as bottom padding to the holder and to the app
        // bar height, so the tabs stay above the system bar.
        bottom_navigation_holder?.setPadding(0, 0, 0, this.getNavigationBarHeight())
        bottom_app_bar?.layoutParams?.height = (resources.getDimension(R.dimen.bottom_navigation_height) + this.getNavigationBarHeight()).toInt()

        fab_button.setOnApplyWindowInsetsListener(WindowInsetsDispatcher(this))

        // Clears fragments the manager restored from saved state, so getItem falls back to the
        // fragments of navigationItems.
        removeAllFragments()

        val rootView = window.decorView
        // Runs once, on the first pre-draw after the root view has a height; until then it returns
        // false to cancel that draw pass.
        rootView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (rootView.height > 0) {
                    if ((this@HomeActivity).getNavigationBarHeight() > 0) {
                        // The listener removes itself before connecting, so
                        // connectCalmeNixIfEnabled is called only once per activity instance.
                        rootView.viewTreeObserver.removeOnPreDrawListener(this)
                        HomePresenter.connectCalmeNixIfEnabled(presenter)
                        return true
                    } else {
                        rootView.viewTreeObserver.removeOnPreDrawListener(this)
                        HomePresenter.connectCalmeNixIfEnabled(presenter)
                        return true
                    }
                } else {
                    return false
                }
            }
        })

        // Both presenters get their view here, after the views are set up and before the launch
        // intent is handled.
        presenter.view = this
        navigationPresenter.view = this
        hasSavedState = savedInstanceState != null

        // Any exception while handling the launch intent is logged with the class of the
        // notification target extra instead of ending onCreate.
        try {
            handleLaunchIntent()
        } catch (e: Exception) {
            val intent = this.intent.getParcelableExtra<Intent>("extra_target_intent")
            Logger.debug(intent?.javaClass.toString(), "intent class: ")
            Logger.error(e)
        }
    }

    fun handleLaunchIntent() {
        // Only ACTION_VIEW intents are handled; other launches fall through with nothing done.
        if (intent.action == Intent.ACTION_VIEW) {
            // Custom handling of notifications
            if (intent.getBooleanExtra("extra_opened_from_notification", false)) {
                // A notification's target intent is followed only for a logged-in user and only
                // when it resolves to an activity in this app's own package.
                if (VelratoAppBase.prefs.isLoggedIn()) {
                    val notificationAnalyticsEvent = intent.getSerializableExtra("extra_notifications_analytics_data") as NotificationAnalyticsEvent?
                    intent.getParcelableExtra<Intent>("extra_target_intent")?.let {
                        if (it.resolveActivity(packageManager).packageName == packageName) {
                            notificationAnalyticsEvent?.let {
                                presenter.analyticsInteractor.logActionWithParameters(
                                        AnalyticsEvent.ACTION_APP_RESUME_WITH_NOTIFICATION,
                                        it.toParameters()
                                )
                            }
                            // Open the activity specified in the notification's target intent
                            it.removeFlags(
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                            )
                            // onNewIntent either turns a calendar widget day into a redirect or
                            // starts the target intent as an activity.
                            this.onNewIntent(it)
                            // Don't handle the intent data, it's a open trigger, not functional data
                            return
                        }
                    }
                }
            }

            // Custom handling of deep links.
            intent.data?.let {
                // The deep link goes to the handler with a null second argument, and
                // userDetailsLoaded is reset afterwards.
                deeplinkHandler.handleDeepLink(it, null)
                userDetailsLoaded = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The results handled below lead to presenter calls; every request code, handled or not,
        // is then passed to super so that other receivers can get it too.
        when (requestCode) {
            3 -> if (resultCode == Activity.RESULT_OK) {
                // Each time the calendar is opened from a result, the calendar widget is first
                // marked to skip its next update.
                skipNextCalendarUpdate()
                // The calendar opens on today with a single activity view type.
                presenter.openCalendar(DiaryModifiedActivitiesData(Timestamp.now(), DiarySingleActivitiesItem.VIEW_TYPE, 1), false)
            }

            5 -> {
                // The QR scanner handler takes the raw result and its stream is subscribed with
                // the result ignored.
                presenter.qrScannerResultHandler.handleActivityResult(requestCode, resultCode, data).subscribeIgnoringResult()
            }

            15 -> {
                // The location settings outcome is published as a boolean: true only for
                // RESULT_OK.
                LocationSettingsBus.settingsSubject.onNext(resultCode == Activity.RESULT_OK)
            }

            9 -> {
                if (resultCode == Activity.RESULT_OK) {
                    getCommunityFragment()?.let { frag ->
                        frag.reload()
                    }
                }
            }

            17 -> {
                // Pass the commented stream item back to the community stream
                if (data != null && data.hasExtra("extra_stream_item") && resultCode == Activity.RESULT_OK) {
                    val streamItem = data.getSerializableExtra("extra_stream_item") as StreamItem?
                    streamItem?.let {
                        getCommunityFragment()?.let { frag ->
                            frag.updateStreamItem(it)
                        }
                    }
                }
            }

            24 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The modified diary data sits inside a bundle extra; with no bundle, nothing
                    // happens.
                    data.getBundleExtra("extra_flow_data")?.let { bundle ->
                        val diaryModifiedData = bundle.getSerializable("extra_diary_modified_data") as DiaryModifiedActivitiesData?
                        skipNextCalendarUpdate()
                        presenter.openCalendar(diaryModifiedData, false)
                    }
                }
            }

            22 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val flowData = data.getSerializableExtra("extra_diary_modified_data") as DiaryModifiedActivitiesData?
                    skipNextCalendarUpdate()
                    // Modified activities open only for non-null data that does not ask for the
                    // calendar and has a positive timestamp; a timestamp of 0 or a null flowData
                    // opens the calendar instead.
                    if (flowData != null && !flowData.redirectToCalendar && flowData.timestamp.millis > 0) {
                        presenter.openModifiedActivities(flowData.timestamp, flowData.diaryViewType, flowData.planInstanceRemoteId, flowData.eventId)
                    } else {
                        presenter.openCalendar(flowData, false)
                    }
                }
            }

            30 -> {
                // This code goes to onActivityBrowserResult only on RESULT_OK, while the request
                // code below it passes every result code through.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onActivityBrowserResult(resultCode, data)
                }
            }
            31 -> presenter.onActivityDetailResult(resultCode, data)
            32 -> presenter.onActivityBrowserResult(resultCode, data)

            34 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // This branch needs a Timestamp in the extra_timestamp extra of the returned
                    // data.
                    val timestamp = data.getSerializableExtra("extra_timestamp") as Timestamp
                    presenter.openCalendar(DiaryModifiedActivitiesData(timestamp), false)
                }
            }

            36 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    skipNextCalendarUpdate()
                    val config = data.getSerializableExtra("extra_flow_data") as VideoWorkoutDetailActivity.Config
                    // A video workout with no planned date is shown on today, with the video id
                    // passed on to the diary data.
                    presenter.openCalendar(DiaryModifiedActivitiesData(
                            config.plannedDate ?: Timestamp.now(),
                            DiaryVideoWorkoutItem.VIEW_TYPE,
                            1,
                            videoId = config.videoId
                    ), false)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()

        // Both wifi connect interactors are reset, the app is marked as not started and all
        // presenter subscriptions are cleared; onResume starts them again through refreshTabs and
        // onViewResumed.
        presenter.virtualCyclingController.wifiConnectInteractor.reset()
        presenter.merakiWifiInteractor.wifiConnectInteractor.reset()
        (VelratoAppBase.instance as Virtuagym).isStarted = false
        presenter.subscriptions.clear()
        navigationPresenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        // Tabs are refreshed on every resume, which can call back into showTabs and rebuildPages.
        navigationPresenter.refreshTabs()
        presenter.onViewResumed()
        setTabColors()

        if (hasSavedState && bottom_navigation.itemsCount > 0) {
            // We restore the tab that was saved. And as a failsafe we 'Min' the count so it doesn't get an index out of bounds
            val currentItem = Math.min(bottom_navigation.currentItem, bottom_navigation.itemsCount - 1)
            bottom_navigation.setCurrentItem(currentItem)
            view_pager.currentItem = currentItem
        }

        // A redirect kept from onNewIntent is shown now that the presenters have resumed.
        pendingRedirect?.let {
            presenter.showCalendarRedirect(it)
        }
    }

    override fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        if (::navigationPresenter.isInitialized) {
            // The position is clamped to the last tab before the presenter is told; returning true
            // accepts the selection in the tab bar.
            val position = Math.min(position, bottom_navigation.itemsCount - 1)
            navigationPresenter.selectTab(position, wasSelected)
        }
        return true
    }

    fun setupViewPager() {
        // A new adapter is made every time, so rebuildPages picks up the current navigationItems.
        homeAdapter = HomeAdapter(supportFragmentManager)
        view_pager.adapter = homeAdapter

        // Up to 5 pages on each side of the current one stay created, which keeps tab fragment
        // views alive for findViewById lookups such as the calendar widget.
        view_pager.offscreenPageLimit = 5
        // Disable viewpager scrolling, always use tabs
        view_pager.pagingEnabled = false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.hasExtra("extra_open_on_calendar_widget_day")) {
                val day = it.getSerializableExtra("extra_open_on_calendar_widget_day") as Timestamp
                val monthView = it.getBooleanExtra("extra_open_on_calendar_widget_month_view", false)
                // A redirect is shown at once only when the navigation presenter is injected and
                // has items; otherwise it waits in pendingRedirect for onResume.
                val hasNavigationItems = ::navigationPresenter.isInitialized && navigationPresenter.items.isNotEmpty()
                val result = CalendarWidget.RedirectData(DiaryModifiedActivitiesData(day), monthView)

                if (hasNavigationItems) {
                    presenter.showCalendarRedirect(result)
                } else {
                    pendingRedirect = result
                }

            } else {
                // Any other intent, including a notification target from handleLaunchIntent, is
                // started as a new activity.
                this@HomeActivity.startActivity(it)
            }
        }
    }

    override fun showCalendar(data: CalendarWidget.RedirectData) {
        if (::navigationPresenter.isInitialized) {

            // Every tab holding a HomeMyPlanFragment is selected and given the redirect, so with
            // more than one such tab the last one ends up selected.
            for ((position, navItem) in navigationPresenter.items.withIndex()) {

                if (navItem.fragment is HomeMyPlanFragment) {
                    bottom_navigation.setCurrentItem(position)

                    navItem.fragment.openRedirect(data)
                }
            }
        }
    }
}
