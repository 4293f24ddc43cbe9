/*
 * A pager adapter that builds one ScheduleDayFragment per position, for the day DayAdapter maps to
 * that position. Every page gets the same listener for loading and clicks.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view.daymode.view

import android.content.Context
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.widget.calendar.view.DayAdapter

class ScheduleDayAdapter(context: Context, val listener: ScheduleDayFragment.Listener) : DayAdapter(context) {
    override fun createFragment(position: Int): Fragment = ScheduleDayFragment.newInstance(getDayForPosition(position), listener)
}
