/*
 * Runs the schedule overview screen: a week strip, a list of day headers and events, an optional
 * day pager, filter buttons and tip cards, all driven by an injected SchedulePresenter through the
 * SchedulePresenter.View callbacks. onCreate wires the views and attaches the presenter last; the
 * presenter then pushes state back through methods such as showLoading, showItems,
 * showFilterOptions and the empty-state variants. listItems keeps the last list given to the
 * adapter, so scroll targeting and single-event updates work on it. suppressScrollListener is
 * raised while the code itself moves the list. Results from the event details screen either close
 * this screen or patch the presenter's cached events in place.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.viewpager2.widget.ViewPager2
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Language
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.getPluralString
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionFragment
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.extensions.getCurrentFragment
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterInteractor
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleHeaderItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.presenter.SchedulePresenter
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.presenter.ScheduleDayPresenter
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayAdapter
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view.ScheduleDayFragment
import velrato.android.virtuagym.presentation.widget.card.coach.tabtip.TipCard
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_schedule.*
import javax.inject.Inject
import kotlin.math.ceil

class ScheduleActivity : FitnessBaseActivity(), SchedulePresenter.View {

    @Inject
    lateinit var presenter: SchedulePresenter

    @Inject
    lateinit var accentColor: AccentColor

    /**
     * Read by onPrepareOptionsMenu to show or hide the staff schedule menu item, so the menu only
     * reflects a change once it is prepared again.
     */
    var staffScheduleVisible = false

    lateinit var eventAdapter: ScheduleEventAdapter
    lateinit var dayPagerAdapter: ScheduleDayAdapter
    /**
     * Raised while showItems rebuilds the list and while a smooth scroll started by setTipVisible
     * runs, so that scroll-driven updates can tell these moves apart from ones the user makes.
     */
    var suppressScrollListener: Boolean = false
    var pendingScrollPosition: Int? = null

    /**
     * Mutable copy of the items last passed to eventAdapter. setTipVisible searches it for day
     * headers, and showItems and showEventDetail replace it.
     */
    var listItems: MutableList<ListItem> = mutableListOf()

    val startDate: Timestamp
        get() = intent.getSerializableExtra(EXTRA_START_DATE) as Timestamp

    /**
     * Scrolls the list so the header of the week strip's selected day sits at the top. If no
     * header for that day exists in listItems, nothing moves. With visible true the move is
     * animated, otherwise it jumps there at once.
     */
    override fun setTipVisible(visible: Boolean) {
        val currentDay = week_pager.currentSelectedDay
        val position = listItems.indexOfFirst { it is ScheduleHeaderItem && it.timestamp.isSameDay(currentDay) }

        if (position >= 0) {
            val layoutManager = list.layoutManager as LinearLayoutManager

            if (visible) {
                // Stops any fling in progress so the smooth scroll below is not fighting an
                // existing one.
                list.stopScroll()
                // This suppression is switched off when the smooth scroll started here stops.
                suppressScrollListener = true

                val scroller = object : LinearSmoothScroller(this) {
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // Sets the time per pixel in milliseconds: at 480 dpi this is 30 / 480 =
                        // 0.0625 ms per pixel, so a 1600 px scroll takes about 100 ms, and denser
                        // screens scroll faster per pixel.
                        return 30f / displayMetrics.densityDpi
                    }

                    override fun getVerticalSnapPreference(): Int {
                        // Ends the scroll with the target header aligned to the top edge rather
                        // than merely brought into view.
                        return SNAP_TO_START
                    }

                    override fun onStop() {
                        super.onStop()
                        suppressScrollListener = false
                    }
                }
                scroller.targetPosition = position
                layoutManager.startSmoothScroll(scroller)
            } else {
                // Offset 0 puts the header flush with the top of the list.
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    val startPosition: Int
        get() = week_pager.calculateWeekOffset(startDate)

    override val selectedClubId: Long get() {
        // Falls back to 0 when the launching intent carries no club id.
        return intent.getLongExtra(EXTRA_CLUB_ID, 0)
    }

    companion object {
        private const val EXTRA_CLUB_ID = "extra_club_id"
        private const val EXTRA_START_DATE = "extra_start_date"
        private const val EXTRA_PRESET_FILTER = "extra_preset_filter"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is used.
        setContentView(R.layout.activity_schedule)
        // Injection has to run before presenter, accentColor or userDetails are touched.
        Injector.activityComponent(this).inject(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)

        toolbar.setTitle(
            if (userDetails.isCoachClient) {
                R.string.client_schedule
            } else {
                R.string.schedule
            }
        )
        toolbar.setStatusBarPadding()
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        eventAdapter = ScheduleEventAdapter(
            ScheduleActivityInitListClosure(this),
            ScheduleActivityInitListClosure2(this)
        )

        // Gives the list the week strip's inner ViewPager so the two can be coordinated.
        list.viewPager = week_pager.findViewById(R.id.view_pager)
        list.addOnScrollListener(ScheduleActivityInitListClosure3(this))
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = eventAdapter
        list.applyStatusInsets()

        // Selects the start date before the date change listener is assigned on the next line.
        week_pager.selectDay(startDate)

        week_pager.onDateChangeListener = ScheduleActivitySetupWeekListClosure(this)

        // Attached last, so any callbacks the presenter makes land on fully configured views.
        presenter.attachView(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates into the toolbar's own menu rather than the menu passed in.
        toolbar.inflateMenu(R.menu.menu_schedule)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Visibility follows staffScheduleVisible each time the menu is prepared, and both icons
        // are tinted with the current accent colour.
        menu.findItem(R.id.menu_schedule_staff_schedule).let {
            it.isVisible = staffScheduleVisible
            it.icon?.tint(accentColor.getColor())
        }

        menu.findItem(R.id.menu_schedule_calendar).let {
            it.icon?.tint(accentColor.getColor())
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The calendar item goes through the view's hideLoading, which in this class opens the
            // month calendar bottom sheet.
            R.id.menu_schedule_calendar -> presenter.view.hideLoading()
            // Opens the staff schedule at the current time, with null as the first argument.
            R.id.menu_schedule_staff_schedule -> presenter.navigator.openStaffSchedule(null, Timestamp.now())
            else -> return super.onOptionsItemSelected(menuItem)
        }

        return true
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning from another screen counts as a new view of the
        // schedule overview.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.SCHEDULE_OVERVIEW)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SchedulePresenter.REQUEST_CODE_EVENT_DETAILS) {
            if (resultCode == RESULT_OK) {
                // A successful result from the event details is passed on unchanged to this
                // screen's caller, and this screen closes.
                setResult(RESULT_OK, data)
                finish()
            } else if (resultCode == RESULT_CANCELED && data != null) {
                val event = data.getBundleExtra("extra_flow_data")?.getSerializable("extra_event") as? ScheduleEvent
                if (event != null) {
                    val interactor = presenter.interactor
                    val startTime = System.currentTimeMillis()
                    // Non-employees have their cache in interactor.eventsByWeek and get the list
                    // patched via showEventDetail. Employees have it in eventsByDay and get the
                    // current day page reloaded.
                    if (!presenter.userDetails.isEmployee) {
                        // Replace the event in the first cached day that contains it.
                        for (eventsPerDay in interactor.eventsByWeek.values) {
                            // find stops at the first day whose list contains the event id. That
                            // day's list is replaced by a copy with the event swapped in, and the
                            // outer loop then stops too, so only one day is updated.
                            val updatedEntry = eventsPerDay.entries.find { entry ->
                                if (entry.value.any { it.id == event.id }) {
                                    eventsPerDay[entry.key] = entry.value.map { if (event.id == it.id) event else it }
                                    true
                                } else {
                                    false
                                }
                            }
                            if (updatedEntry != null) {
                                break
                            }
                        }
                        Logger.debug("Updateing cache time: " + (System.currentTimeMillis() - startTime) + "ms")
                        presenter.view.showEventDetail(event)
                        return
                    }

                    // Employee cache key is the start-of-day millis of the event's start time; if
                    // that day is not cached, an empty list is mapped and stored, which leaves an
                    // empty entry.
                    val day = event.startTime.startOfDay().millis
                    val dayEvents = interactor.eventsByDay[day] ?: emptyList()
                    interactor.eventsByDay[day] = dayEvents.map { if (event.id == it.id) event else it }
                    Logger.debug("Updateing cache time: " + (System.currentTimeMillis() - startTime) + "ms")
                    presenter.view.showFilteredResults()
                }
            }
        }
    }

    /**
     * Shows the staff schedule tip once the presenter decides it is due; tapping it hides the card
     * and stores false under staff_schedule_tip_enabled.
     */
    override fun setupStaffScheduleTip() {
        val tabTipCardListener = object : TipCard.Listener {
            override fun onTipClicked() {
                staff_schedule_tip_card.setGone()
                VelratoAppBase.prefs.putBoolean("staff_schedule_tip_enabled", false)
            }
        }

        val title = resources.getString(R.string.schedule_staff_schedule_tip_title)
        val explanation = resources.getString(R.string.schedule_staff_schedule_tip_explanation)
        staff_schedule_tip_card.showTip(title, explanation, tabTipCardListener)

        val displayWidth = resources.displayMetrics.widthPixels.toFloat()
        // Screen width divided by 24 dp in pixels, rounded up: a 1080 px wide screen at density 3
        // gives ceil(1080 / 72) = 15, so the pointer offsets become 13 and 15.
        var alignEndPx = ceil(displayWidth / 24.dpToPxInt(this)).toInt()

        // Fall back to a fixed offset when the display width is unknown.
        if (alignEndPx <= 0) {
            alignEndPx = 18
        }
        staff_schedule_tip_card.setPointerOffsets(alignEndPx - 2, alignEndPx)
        staff_schedule_tip_card.setVisible()
    }

    /**
     * Same pattern as the staff tip, with fixed pointer offsets and its own preference key
     * schedule_filter_tip_enabled.
     */
    override fun showScheduleFilterTip() {
        val tabTipCardListener = object : TipCard.Listener {
            override fun onTipClicked() {
                schedule_filter_tip_card.setGone()
                VelratoAppBase.prefs.putBoolean("schedule_filter_tip_enabled", false)
            }
        }

        val title = resources.getString(R.string.schedule_filter_tip_title)
        val explanation = resources.getString(R.string.schedule_filter_tip_explanation)
        schedule_filter_tip_card.showTip(title, explanation, tabTipCardListener)
        schedule_filter_tip_card.setPointerOffsets(1, 3)
        schedule_filter_tip_card.setVisible()
    }

    /**
     * Hides every content view so only the loader is visible while data loads.
     */
    override fun showLoading() {
        no_content_view.setGone()
        sticky_header.setGone()
        list.setGone()
        loader.setVisible()
    }

    /**
     * Opens the month calendar bottom sheet at the week strip's selected day; despite the name it
     * hides nothing.
     */
    override fun hideLoading() {
        val currentSelectedDay = week_pager.currentSelectedDay
        // currentSelectedDay is captured when the sheet opens, so the callback compares the picked
        // date against the day selected at that moment, not at pick time.
        val monthCalendarFragment = MonthCalendarBottomSheetFragment.newInstance(currentSelectedDay) { timestamp ->
            presenter.apply {
                // Employees hand both dates to the presenter. Other users select the picked day
                // directly and, when it lies in the same week as before, scroll the list to its
                // header with animation.
                if (userDetails.isEmployee) {
                    updateSelectedDate(currentSelectedDay, timestamp)
                } else {
                    view.setSelectedDate(timestamp)
                    if (currentSelectedDay.isSameWeek(timestamp)) {
                        view.setTipVisible(true)
                    }
                }
                // Stored on the presenter in both branches, after the view has been updated.
                this.currentSelectedDay = timestamp
            }
        }
        monthCalendarFragment.showFragmentWithHaptic(screen_container)
    }

    /**
     * The three empty-state callbacks differ only in image and message; each hides the loader
     * before delegating to showEmptyState.
     */
    override fun showEmptyState() {
        loader.setGone()
        showEmptyState(R.drawable.ic_calendar_two_tone, R.string.schedule_no_results_for_week_empty_state)
    }

    override fun showFilteredEmptyState() {
        loader.setGone()
        showEmptyState(R.drawable.ic_calendar_two_tone, R.string.schedule_no_filtered_results_for_week_empty_state)
    }

    override fun showNoNetworkError() {
        loader.setGone()
        showEmptyState(R.drawable.ic_no_network_empty_state, R.string.error_no_network_connection)
    }

    /**
     * Show an empty state, with an image and string resources supplied by the caller.
     * @param drawableRes The image to display in the empty state.
     * @param stringRes The string to show with the image.
     */
    fun showEmptyState(@DrawableRes drawableRes: Int, @StringRes stringRes: Int) {
        sticky_header.setGone()
        list.setGone()
        loader.setGone()

        no_content_view.setContentRes(drawableRes, stringRes)
        // The image is fixed at 48 dp square whatever the drawable's own size.
        val imageSize = 48.dpToPxInt(this)
        no_content_view.setImageSize(imageSize, imageSize)
        no_content_view.tintImage()
        no_content_view.visibility = View.VISIBLE
    }

    override fun highlightDate(timestamp: Timestamp, animation: Boolean) {
        // dayPagerAdapter is only set by setupDayPager, so until that runs this call does nothing.
        if (::dayPagerAdapter.isInitialized) {
            day_pager.setCurrentItem(dayPagerAdapter.getPositionForDay(timestamp), animation)
        }
    }

    override fun setSelectedDate(timestamp: Timestamp) {
        week_pager.selectDay(timestamp)
    }

    override fun finish() {
        // The slide-out animation applies to every finish, including the one after a successful
        // event details result.
        super.finish()

        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun showItems(items: List<ListItem>) {
        listItems = items.toMutableList()
        no_content_view.setGone()
        sticky_header.setVisible()
        list.setVisible()
        loader.setGone()
        suppressScrollListener = true
        pendingScrollPosition = null
        eventAdapter.setItems(listItems)

        // The jump to the next event runs only for the first list shown, and only when the screen
        // was opened on today; later lists scroll to the selected day's header instead.
        if (initialScrollPending && startDate.isToday()) {
            initialScrollPending = false

            val now = Timestamp.now().millis
            // Finds the first event ending today that has not ended yet; -1 if none.
            val position = listItems.indexOfFirst {
                it is ScheduleEventItem && it.event.endTime.isToday() && now < it.event.endTime.millis
            }

            // Aims one row above that event so it does not sit at the very top. Example: [header,
            // finished event, upcoming event] gives position 2, target 1; row 1 is an event, so it
            // scrolls with a 52 dp offset. A header target uses offset 0.
            val initialScrollPosition = position - 1
            // Targets of 0 or below (no upcoming event, or it is among the first two rows) fall
            // back to showing the selected day's header.
            if (initialScrollPosition > 0) {
                val padding = if (listItems[initialScrollPosition] is ScheduleEventItem) 52.dpToPxInt(this) else 0
                (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(initialScrollPosition, padding)
            } else {
                setTipVisible(false)
            }
        } else {
            setTipVisible(false)
        }

        suppressScrollListener = false
        // Tells the week strip which day is selected once the list is in place.
        week_pager.notifyFragmentDate(week_pager.currentSelectedDay)

        val currentDay = week_pager.currentSelectedDay
        // The sticky header starts with the title of the selected day's header from the new items;
        // if that day has no header, the previous text stays.
        val header = items.find { item -> item is ScheduleHeaderItem && item.timestamp.isSameDay(currentDay) }
        header?.let {
            sticky_header.text = (header as ScheduleHeaderItem).title
        }
    }

    /**
     * Replaces every list row showing this event with a new row holding the updated event and the
     * same header; other rows are reused as they are.
     */
    override fun showEventDetail(event: ScheduleEvent) {
        listItems = listItems.map { item ->
            if (item is ScheduleEventItem && item.event.id == event.id) {
                ScheduleEventItem(item.headerItem, event)
            } else {
                item
            }
        }.toMutableList()
        eventAdapter.setItems(listItems)
    }

    /**
     * Sets up the swipeable single-day view. Each page loads its day through the presenter's
     * interactor, and swiping selects that day in the week strip.
     */
    fun setupDayPager() {
        dayPagerAdapter = ScheduleDayAdapter(
            this,
            object : ScheduleDayFragment.Listener {
                override fun onItemClick(item: ScheduleEventItem) {
                    presenter.openEventDetail(item)
                }

                override suspend fun loadEvents(timestamp: Timestamp): ScheduleDayPresenter.EventDayResults {
                    return with(presenter) {
                        interactor.getEventResultsForDay(clubId, timestamp)
                    }
                }
            }
        )
        day_pager.setVisible()
        day_pager.adapter = dayPagerAdapter
        // Starts far from position 0; dates are mapped to positions only through
        // dayPagerAdapter.getPositionForDay and getDayForPosition.
        day_pager.setCurrentItem(10000, false)
        // Keeps two pages on each side of the current one alive, so neighbouring days are loaded
        // ahead of a swipe.
        day_pager.offscreenPageLimit = 2
        day_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setSelectedDate(dayPagerAdapter.getDayForPosition(position))
            }
        })
    }

    override fun getFilterModel(): ScheduleFilterModel? {
        // Returns null when the screen was opened without a preset filter.
        return intent.getSerializableExtra(EXTRA_PRESET_FILTER) as ScheduleFilterModel?
    }

    /**
     * Reloads only the day page currently shown; if that page is not a ScheduleDayFragment,
     * nothing happens.
     */
    override fun showFilteredResults() {
        (day_pager.getCurrentFragment(supportFragmentManager) as? ScheduleDayFragment)
            ?.presenter
            ?.loadItems()
    }

    /**
     * One sheet instance is reused for every filter type; showFilterSheet configures it again
     * before each showing.
     */
    var filterFragment = BottomSheetFilterOptionFragment()

    override fun showFilterSheet(
        @StringRes titleResId: Int,
        selectionType: BottomSheetFilterOptionAdapter.SelectionType,
        options: List<BottomSheetFilterOptionItem>,
        onSave: (List<BottomSheetFilterOptionItem>) -> Unit
    ) {
        val listener = object : BottomSheetFilterOptionFragment.Listener {
            override fun onFiltersApplied(results: List<BottomSheetFilterOptionItem>) {
                // The sheet is dismissed before the caller's onSave runs.
                filterFragment.dismiss()
                onSave(results)
            }
        }
        val title = resources.getString(titleResId)

        filterFragment.setup(title, selectionType, options, listener)
        filterFragment.showFragmentWithHaptic(screen_container)
    }

    /**
     * Cleared by the first showItems that runs while startDate is today.
     */
    var initialScrollPending = true

    override fun showFilterOptions(filterStates: Map<ScheduleFilterInteractor.FilterType, List<BottomSheetFilterOptionItem>>) {
        // Buttons are rebuilt from scratch on every call; filter types with no options get no
        // button.
        filter_type_collection.removeAllViews()

        filterStates.forEach { (filterType, options) ->
            if (options.isNotEmpty()) {
                BrandAwareFilterButton(this).apply {
                    filter_type_collection.addView(this)

                    val selectedOptions = options.filter { it.isSelected }
                    val pluralRes = filterType.pluralResId
                    val allRes = filterType.allResId
                    val count = selectedOptions.size

                    val filterString = when {
                        // More than one selection shows the count and plural label in lower case:
                        // three selected gives "3 " plus the plural string for 3. One selection
                        // shows its name, none shows the type's all string.
                        count > 1 -> "$count ${this@ScheduleActivity.resources.getPluralString(pluralRes, count)}".lowercase(Language.getDefaultLocale())
                        count == 1 -> selectedOptions.first().name
                        else -> this@ScheduleActivity.resources.getString(allRes)
                    }

                    text = filterString

                    // A button is drawn as selected whenever at least one of its options is
                    // selected.
                    if (selectedOptions.isNotEmpty()) {
                        select()
                    } else {
                        deselect()
                    }

                    // Taps are passed to the presenter through setOnClickWithDelay with a delay
                    // argument of 1000.
                    setOnClickWithDelay({
                        presenter.onFilterTapped(filterType)
                    }, 1000)
                }
            }
        }

        // Scrolls the filter bar back to its start after the buttons are rebuilt.
        filters_container.scrollTo(0, 0)
    }
}
