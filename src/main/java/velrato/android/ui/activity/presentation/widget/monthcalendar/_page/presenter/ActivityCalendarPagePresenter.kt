/*
 * Drives one month page of the activity calendar. It forwards day clicks from the shared bus to
 * the view. Unless the page is in date-picker mode or has no setup, it then queries the active
 * user's non-deleted activities for the page's month and passes them to the view. The view must be
 * assigned before subscribeAndLoad runs, because both the click handler and the load read it.
 * items is assigned only after the query returns, so reading it earlier throws.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar._page.presenter

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.widget.monthcalendar.ActivityCalendarPagerAdapter
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarSetup
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.model.ActivityCalendarDayItemRepository
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.model.MonthCalendarItem
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ActivityCalendarPagePresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var activityCalendarDayItemRepository: ActivityCalendarDayItemRepository

    @Inject
    lateinit var bus: ActivityCalendarPageBus

    /**
     * Holds the bus subscription that subscribeAndLoad adds.
     */
    val subscriptions = CompositeSubscription()

    lateinit var view: View
    lateinit var items: List<MonthCalendarItem>
    fun subscribeAndLoad() {

        // The subscription happens before the early return, so clicks are forwarded even in
        // date-picker mode or without a setup.
        subscriptions.add(
            bus.subscribe(
                ActivityCalendarPageBus.dayClickedSubject, {
                    view.onDayClicked(it)
                })
        )

        val calendarSetup = view.calendarSetup
        if (calendarSetup == null || calendarSetup.isDatePicker) {
            // no setup or date picker mode, no need to load items
            return
        }

        // The query runs in a coroutine on the presenter's scope, and showItems is called only
        // after loadDayItems returns.
        scope.launch {
            val pageTimestamp = view.pageTimestamp
            // The two bounds cover the whole month that contains the page timestamp, and both ends
            // are inclusive through >= and <= below.
            val earliestDay = pageTimestamp.startOfMonth().millis
            val latestDay = pageTimestamp.endOfMonth().millis
            System.currentTimeMillis()

            // This join condition pairs each activity instance row with its activity definition
            // row in the two-table from clause.
            val calendarActDefIdField =
                "actinst" +
                    '.' + ActivityTable.ACTIVITY_DEFINITION_ID + '=' + "activitydef" + '.' + "actdefid"

            val query = SqlQueryBuilder()
                .select(
                    ActivityTable.TIMESTAMP,
                    ActivityTable.DONE,
                    ActivityTable.EVENT_ID
                )
                .from("actinst, activitydef")
                .where(calendarActDefIdField)
                .and(ActivityTable.USER_ID)
                .isEqualTo(activityCalendarDayItemRepository.userDetails.activeUserId)
                .and(ActivityTable.TIMESTAMP)
                .greaterThanOrEqualsTo(earliestDay)
                .and(ActivityTable.TIMESTAMP)
                .isSmallerOrEqualTo(latestDay)
                // keep activities without steps, or whose activity definition id is neither 161 nor 517
                .and(
                    "((" + ActivityTable.STEPS + " IS NULL OR " + ActivityTable.STEPS + " = 0" +
                        ") OR (" + "actinst" + '.' + ActivityTable.ACTIVITY_DEFINITION_ID + " != " + 161 +
                        " AND " + "actinst" + '.' + ActivityTable.ACTIVITY_DEFINITION_ID + " != " + 517 + "))"
                )
                .and("actinst" + '.' + ActivityTable.DELETED)
                .isEqualTo(0)
                .orderBy(ActivityTable.TIMESTAMP + " ASC")
                .build()

            // The list is kept in items before it is shown, so the presenter holds the same list
            // the view received.
            items = activityCalendarDayItemRepository.loadDayItems(query)

            view.showItems(items)
        }
    }

    /**
     * The view is implemented by the page. It supplies the setup and the month timestamp that
     * decide whether and what to load.
     */
    interface View {
        fun showItems(items: List<MonthCalendarItem>)

        fun onDayClicked(dayTimestamp: Timestamp)

        val calendarSetup: MonthCalendarSetup?
        val pageTimestamp: Timestamp
        val pagerListener: ActivityCalendarPagerAdapter.Listener?
    }
}
