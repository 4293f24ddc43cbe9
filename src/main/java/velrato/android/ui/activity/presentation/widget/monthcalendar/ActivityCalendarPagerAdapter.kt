/*
 * Feeds a ViewPager2 with one page fragment per month. Each position's month comes from shifting
 * the current date by the position's distance from positionOffset. Each page is given the
 * adapter's setup and, if one is set at creation time, its listener.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import velrato.android.common.data.unit.Timestamp
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarPageFragment
import java.util.Calendar

class ActivityCalendarPagerAdapter(
    fragmentActivity: FragmentActivity,
    val setup: MonthCalendarSetup,
) : FragmentStateAdapter(fragmentActivity) {

    interface Listener {
        fun onDateSelected(timestamp: Timestamp)
    }

    var listener: Listener? = null

    fun getTimestampAt(position: Int): Timestamp {
        // Position 1000 gives the current date and time, and 1003 gives the same day three months
        // later; Calendar.add shortens days missing from the target month.
        val relativePosition = position - positionOffset

        val today = Calendar.getInstance()
        today.add(Calendar.MONTH, relativePosition)

        return Timestamp.fromMillis(today.timeInMillis)
    }

    override fun createFragment(position: Int): Fragment {
        return ActivityCalendarPageFragment.newInstance(getTimestampAt(position), setup)
            .also {
                // Only pages created after listener is assigned receive it, so assign it before
                // the pager is given this adapter.
                listener?.let { listener ->
                    it.listener = listener
                }
            }
    }

    // Each page is one month; the page at positionOffset is the current month.
    override fun getItemCount() = 2000

    val positionOffset = 1000
}
