/*
 * Passes week pager changes to the widget's presenter, which then loads that day without its
 * activities.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.pro.lasalle45.R

class WeekListDateChangedListener(private val widget: CalendarWidget) : WeekPager.DateChangedListener {

    override fun onDateChanged(timestamp: Timestamp) {
        widget.presenter.loadDayWithoutActivities(timestamp)
    }

    override fun onWeekChanged(week: Int) {
        // After a week swipe, the week pager's own current selection is reloaded, because no
        // timestamp comes with the event.
        widget.presenter.loadDayWithoutActivities(widget.findViewById<WeekPager>(R.id.week_pager).currentSelectedDay)
    }
}
