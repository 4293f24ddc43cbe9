package velrato.android.common.presentation.widget.calendarviewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import java.util.Calendar

abstract class CalendarPagerAdapter protected constructor(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    enum class Interval constructor(val calendarField: Int) {

        DAY(Calendar.DAY_OF_YEAR),
        WEEK(Calendar.WEEK_OF_YEAR),
        MONTH(Calendar.MONTH),
        YEAR(Calendar.YEAR);
    }

    /**
     * @return the amount of pages.
     */
    override fun getCount(): Int {
        // A large fixed page count lets the pager start at the centre and swipe in both
        // directions.
        return 1000
    }

    /**
     * No page fragment is provided here; this always fails with a [NullPointerException].
     */
    override fun getItem(position: Int): Fragment {
        // Always thrown, so this class cannot supply pages by itself.
        throw NullPointerException()
    }

    abstract val interval: Interval

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping stale dates.
     */
    override fun getItemPosition(`object`: Any): Int {
        // Every page is recreated when the data set changes.
        return PagerAdapter.POSITION_NONE
    }
}
