package velrato.android.common.presentation.widget.calendarviewpager

import android.util.AttributeSet
import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import kotlin.math.roundToInt

class CalendarViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    /**
     * As required for this viewpager set or triggers the refresh.
     *
     * @param adapter The pager adapter which only accept the castable calendar pager adapter instances.
     */
    override fun setAdapter(adapter: PagerAdapter?) {
        // Other adapter types are rejected because the start position relies on the centred page
        // count.
        if (adapter is CalendarPagerAdapter) {
            super.setAdapter(adapter)
            // Starts on the centre page (500 of 1000) so earlier and later periods are both
            // reachable.
            setCurrentItem((adapter.count / 2.0f).roundToInt())
        } else {
            throw IllegalArgumentException("Should be of type CalendarPagerAdapter")
        }
    }
}
