/*
 * Drives the schedule overview screen: it reads the start page and date from the attached
 * activity, loads one week of events for a club, and manages the filter bottom sheets that narrow
 * those events. attachView must run first, because it sets the lateinit view that clubId, loading
 * and filtering all read. Loading goes through ScheduleInteractor for the week at selectedPage.
 * Filter choices are written into the shared filter model held by interactor.filterInteractor,
 * then either shown as filtered results or followed by a fresh week load. Tips for staff and for
 * filtering depend on the user's role and on the tip preferences.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.presenter

import android.content.Intent
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionAdapter
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterInteractor
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleFilterModel
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.ScheduleInteractor
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import kotlinx.coroutines.launch
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.roundToLong

class SchedulePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var interactor: ScheduleInteractor
    @Inject
    lateinit var networkDetector: NetworkDetector
    @Inject
    lateinit var tipPrefsInteractor: TabTipPrefsInteractor
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * Uses the view's club id only when it is positive; zero or a negative id falls back to the
     * primary club.
     */
    val clubId: Long
        get() = view.selectedClubId.takeIf { it > 0 } ?: userDetails.clubId

    /**
     * Set only by attachView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Week index passed to getEventListItemsForWeek; attachView seeds it from the activity's
     * startPosition.
     */
    var selectedPage: Int = 0
    /**
     * Set from the activity's startDate in attachView.
     */
    lateinit var startTimestamp: Timestamp

    /** The day selected last in the week list; the next selection is compared against it. */
    var currentSelectedDay: Timestamp = Timestamp.now()

    /**
     * Contract the screen implements; attachView also requires the implementation to be a
     * ScheduleActivity.
     */
    interface View {
        val selectedClubId: Long
        fun setSelectedDate(date: Timestamp)
        fun highlightDate(date: Timestamp, active: Boolean)
        fun showItems(items: List<ListItem>)
        fun showLoading()
        fun hideLoading()
        fun showNoNetworkError()
        fun showEmptyState()
        fun showFilteredEmptyState()
        fun showEventDetail(event: ScheduleEvent)
        fun setTipVisible(visible: Boolean)
        fun showScheduleFilterTip()
        fun setupStaffScheduleTip()
        fun showFilterOptions(options: Map<ScheduleFilterInteractor.FilterType, List<BottomSheetFilterOptionItem>>)
        fun showFilterSheet(
            titleResId: Int,
            selectionType: BottomSheetFilterOptionAdapter.SelectionType,
            options: List<BottomSheetFilterOptionItem>,
            onFilterSelected: (List<BottomSheetFilterOptionItem>) -> Unit
        )
        fun showFilteredResults()
        fun getFilterModel(): ScheduleFilterModel?
    }

    /**
     * The view must be a ScheduleActivity, or the cast below throws ClassCastException; the view
     * is stored first because clubId and the load closure read it.
     */
    fun attachView(view: View) {
        this.view = view
        val scheduleActivity = view as ScheduleActivity
        selectedPage = scheduleActivity.startPosition
        startTimestamp = scheduleActivity.startDate

        scheduleActivity.staffScheduleVisible = userDetails.isEmployee
        // Redraws the options menu so it picks up the staffScheduleVisible flag just set.
        scheduleActivity.invalidateOptionsMenu()

        // Show the staff tip to employees as long as it is enabled
        if (userDetails.isEmployee) {
            val staffTipEnabled = tipPrefsInteractor
                .isStaffScheduleTipEnabled()
            if (staffTipEnabled) {
                scheduleActivity.setupStaffScheduleTip()
            }
        }

        // Setup day pager with enabled features
        if (clubFeatures.isFilterEnabled()) {
            scheduleActivity.setupDayPager()
        }

        // Initial load using coroutines
        scope.launch(block = SchedulePresenterStartInitialLoadClosure(this))
    }

    fun updateSelectedDate(baseDate: Timestamp, date: Timestamp) {
        // Rounding the day difference absorbs days that are not exactly 86,400,000 ms long: for
        // example, 82,800,000 ms gives 0.958, which rounds to 1. A date two days from the base
        // date is highlighted active, and one three days away is not.
        view.highlightDate(date, abs(((date.startOfDay().millis - baseDate.startOfDay().millis) / 86_400_000.0).roundToLong()) <= 2)
    }

    fun loadWeekViewItems() {
        // Offline, the error is shown at once and no coroutine is launched.
        if (networkDetector.isConnected()) {
            scope.launch {
                try {
                    view.showLoading()
                    val items = interactor.getEventListItemsForWeek(clubId, selectedPage)
                    // Non-empty results refresh the filter options before showing items; an empty
                    // result refreshes them only when filters are active, so the view can show the
                    // filtered empty state.
                    if (items.isNotEmpty()) {
                        updateFilterState()
                        view.showItems(items)
                    } else if (interactor.filterInteractor.filterModel.hasActiveFilters()) {
                        updateFilterState()
                        view.showFilteredEmptyState()
                    } else {
                        view.showEmptyState()
                    }
                } catch (e: Throwable) {
                    view.showNoNetworkError()
                }
            }
        } else {
            view.showNoNetworkError()
        }
    }

    fun openEventDetail(item: ScheduleEventItem) {
        // The schedule name is looked up only when more than one schedule category exists; with
        // one or none, and when no option's id matches the event's scheduleId, the extra is null.
        val filterOptions = interactor.groupFilterOptions()
        val myScheduleFilterOptions = filterOptions[ScheduleFilterInteractor.FilterType.SCHEDULE_CATEGORY]

        var myScheduleName: String? = null
        myScheduleFilterOptions?.let { options ->
            if (options.size > 1) {
                myScheduleName = options.firstOrNull { it.uniqueId == item.event.scheduleId }?.name
            }
        }

        // This uses the primary club, not the clubId property, so a club selected in the view is
        // not passed to the detail screen.
        val clubId = userDetails.clubId
        val myEvent = item.event
        // The detail screen is opened for a result under REQUEST_CODE_EVENT_DETAILS, so its
        // outcome comes back to the hosting activity.
        val intent = Intent(navigator.activity, ScheduleEventDetailActivity::class.java)
        intent.putExtra("extra_event", myEvent)
        intent.putExtra("extra_club_id", clubId)
        intent.putExtra("extra_schedule_name", myScheduleName)
        navigator.startActivityForResultWithTransition(
            intent,
            REQUEST_CODE_EVENT_DETAILS,
            ActivityTransition.PUSH_IN_FROM_RIGHT
        )
    }

    // Filtering

    fun onFilterTapped(filterType: ScheduleFilterInteractor.FilterType) {
        // A filter type with no options opens the sheet with an empty list.
        val filterOptions = interactor.groupFilterOptions()[filterType] ?: emptyList()
        trackFilterEvent(filterType, AnalyticsEvent.ACTION_FILTER_TAP)
        view.showFilterSheet(
            filterType.filterTitleResId,
            BottomSheetFilterOptionAdapter.SelectionType.MULTIPLE,
            filterOptions,
            { options ->
                trackFilterEvent(filterType, AnalyticsEvent.ACTION_FILTER_APPLY)
                // This runs when the user confirms the sheet; selecting nothing stores an empty
                // list, which clears that filter.
                interactor.filterInteractor.apply {
                    val selectedIds = options.filter { it.isSelected }.map { it.uniqueId }
                    when (filterType) {
                        ScheduleFilterInteractor.FilterType.SCHEDULE_CATEGORY ->
                            filterModel.scheduleIds = selectedIds
                        ScheduleFilterInteractor.FilterType.ACTIVITY ->
                            filterModel.activityIds = selectedIds
                        ScheduleFilterInteractor.FilterType.INSTRUCTOR ->
                            filterModel.instructorIds = selectedIds
                        ScheduleFilterInteractor.FilterType.LOCATION ->
                            filterModel.locationIds = selectedIds
                        else -> { /* ignore */ }
                    }
                    // The four id lists are written to preferences under the user id only when
                    // filterChanged is false.
                    if (!filterChanged) {
                        val userId = userDetails.prefsUserId
                        scheduleFilterPrefsInteractor.saveIds(
                            userId,
                            "event_types",
                            filterModel.scheduleIds
                        )
                        scheduleFilterPrefsInteractor.saveIds(
                            userId,
                            "activity_ids",
                            filterModel.activityIds
                        )
                        scheduleFilterPrefsInteractor.saveIds(
                            userId,
                            "instructor_member_ids",
                            filterModel.instructorIds
                        )
                        scheduleFilterPrefsInteractor.saveIds(
                            userId,
                            "location_ids",
                            filterModel.locationIds
                        )
                    }
                }

                // The filter options are refreshed before results, so the view reflects the new
                // selection.
                updateFilterState()
                if (clubFeatures.isFilterEnabled()) {
                    view.showFilteredResults()
                } else {
                    loadWeekViewItems()
                }
            }
        )
    }

    // Analytics

    fun trackFilterEvent(filterType: ScheduleFilterInteractor.FilterType, event: AnalyticsEvent) {
        val filterMap = interactor.groupFilterOptions()
        val options = filterMap[filterType] ?: emptyList()
        // For example, selected ids 3 and 7 become "3,7".
        val activeFilterIds = options.filter { it.isSelected }.map { it.uniqueId }.joinToString(",") { it.toString() }
        val parameterBuilder = AnalyticsParameterBuilder().apply {
            addParameter(AnalyticsParameterEvent.FILTER, "schedule")
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, filterType.technicalValue)
            // CONTENT_ID is left out entirely when nothing is selected.
            if (activeFilterIds.isNotEmpty()) {
                addParameter(AnalyticsParameterEvent.CONTENT_ID, activeFilterIds)
            }
        }
        analyticsInteractor.logActionWithParameters(event, parameterBuilder)
    }

    // Tip, my schedule

    fun updateFilterState() {
        // Publishes the grouped options to the view; they are fetched again below to decide
        // whether the tip is shown.
        view.showFilterOptions(interactor.groupFilterOptions())

        // My schedule filter needs multiple schedules to be visible
        val filterOptions = interactor.groupFilterOptions()
        val myScheduleFilterOptions =
                filterOptions[ScheduleFilterInteractor.FilterType.SCHEDULE_CATEGORY]
        // A single schedule category, or none, gives false, so the tip stays hidden.
        val showMyScheduleFilter = (myScheduleFilterOptions?.size ?: 0) > 1

        // The tip needs all four conditions: a non-employee user, the tip preference enabled, no
        // active filters, and more than one schedule category.
        val showFilterTip = !userDetails.isEmployee &&
                tipPrefsInteractor.isScheduleFilterTipEnabled() &&
                !interactor.filterInteractor.filterModel.hasActiveFilters() &&
                showMyScheduleFilter
        if (showFilterTip) {
            view.showScheduleFilterTip()
        }
    }

    companion object {
        /**
         * Identifies the result that comes back from the event detail screen opened in
         * openEventDetail.
         */
        const val REQUEST_CODE_EVENT_DETAILS = 24
    }
}
