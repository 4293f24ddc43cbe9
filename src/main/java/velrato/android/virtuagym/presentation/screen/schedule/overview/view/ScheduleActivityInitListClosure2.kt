/*
 * Handles a tap on the list's week-end item by moving the week pager's selection forward to the
 * next week.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Calendar

/**
 * See [ScheduleWeekEndItemDeletegateAdapter.ViewHolder.WeekEndItemListener].
 */
class ScheduleActivityInitListClosure2(
        private val activity: ScheduleActivity
) : ScheduleWeekEndItemDeletegateAdapter.ViewHolder.WeekEndItemListener {

    // Selects the first day of the week after the currently selected day.
    override fun onClick() {
        val date = activity.findViewById<WeekPager>(R.id.week_pager).currentSelectedDay
        val calendar = date.toCalendar()
        // Moving forward one week and then setting DAY_OF_WEEK gives the start of that week. For
        // example, Wednesday the 10th with a Monday-first week becomes Wednesday the 17th, then
        // Monday the 15th.
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        val now = Timestamp.now()
        // The first day of the week comes from a calendar built for the current time, not from the
        // selected day's calendar.
        calendar.set(Calendar.DAY_OF_WEEK, now.toCalendar().firstDayOfWeek)
        activity.setSelectedDate(Timestamp.fromMillis(calendar.timeInMillis))
    }
}
