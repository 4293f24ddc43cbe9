/*
 * Applies WeekPager date and week changes to the presenter. With the schedule feature, both
 * callbacks pass the previous and new day to updateSelectedDate. Without it, a day change shows
 * the tip and a week change reloads the week items. currentSelectedDay is written last in both
 * cases, so updateSelectedDate still receives the old day as its first argument.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * See [WeekPager.DateChangedListener].
 */
class ScheduleActivitySetupWeekListClosure(
        private val activity: ScheduleActivity
) : WeekPager.DateChangedListener {

    override fun onDateChanged(timestamp: Timestamp) {
        val presenter = activity.presenter
        if (presenter.clubFeatures.hasScheduleFeature()) {
            presenter.updateSelectedDate(presenter.currentSelectedDay, timestamp)
        } else {
            presenter.view.setTipVisible(true)
        }

        presenter.currentSelectedDay = timestamp
    }

    override fun onWeekChanged(week: Int) {
        val presenter = activity.presenter
        // The new day is read from the pager itself, since this callback only supplies the week
        // number.
        val timestamp = activity.findViewById<WeekPager>(R.id.week_pager).currentSelectedDay
        presenter.selectedPage = week

        if (presenter.clubFeatures.hasScheduleFeature()) {
            presenter.updateSelectedDate(presenter.currentSelectedDay, timestamp)
        } else {
            presenter.loadWeekViewItems()
        }
        presenter.currentSelectedDay = timestamp
    }
}
