package velrato.android.virtuagym.presentation.widget.weekpager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.extensions.getCurrentFragment
import velrato.android.virtuagym.domain.extensions.getFragmentAt
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_week_pager.view.*
import java.util.Calendar

/**
 * A [LinearLayout] containing [WeekPagerFragment]s for swiping through rows of week.
 *
 * @param context is the [Context] this view is running in, through which it can
 * access the current theme, resources, etc.
 * @param attrs is an attribute set
 */
class WeekPager(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * The listener which we notify in case of any UI event
     */
    var onDateChangeListener: DateChangedListener? = null

    /**
     * The [Timestamp] currently selected
     */
    var currentSelectedDay: Timestamp = Timestamp.now()

    /**
     * The [Adapter] used to populate the view pager
     */
    private lateinit var weekAdapter: Adapter

    /**
     * Simple [RecyclerView.Adapter] that shows a [WeekPagerFragment] for the given week in the future or the past
     */
    private inner class Adapter() : FragmentStateAdapter(context as FragmentActivity) {

        /**
         * The initial offset, so that we can scroll back and forth and still get positive values
         */
        public val initialOffset = 20000

        /**
         * 40000 pages with today at page 20000 lets the user swipe about 20000 weeks either way
         * without negative positions.
         */
        override fun getItemCount(): Int = initialOffset * 2

        override fun createFragment(position: Int): Fragment {
            // Page 20000 is this week, 20001 next week, 19999 last week.
            val weekOffset = position - initialOffset

            val now = Timestamp.now()
            val calendarToday = now.toCalendar(now)

            // The week start comes from the locale-dependent calendar, so a week begins on Sunday
            // or Monday as the device dictates.
            val firstDayOfWeek = calendarToday.firstDayOfWeek

            val calendar = Calendar.getInstance()
            val timestamps = mutableListOf<Long>()

            // Calendar is lenient, so adding the offset to WEEK_OF_MONTH rolls over into other
            // months and years; for example an offset of -3 in the first week moves into the
            // previous month.
            calendar.set(Calendar.WEEK_OF_MONTH, calendar.get(Calendar.WEEK_OF_MONTH) + weekOffset)

            for (i in 0..6) {
                // With firstDayOfWeek Monday (2), i = 6 gives 8, which the lenient calendar
                // resolves to the following Sunday, keeping all seven days in one week.
                calendar.set(Calendar.DAY_OF_WEEK, firstDayOfWeek + i)
                timestamps.add(calendar.timeInMillis)
            }

            // The selected day and indicator flag are read when each page is created, so pages
            // built earlier keep the values they had then.
            val fragment = WeekPagerFragment.newInstance(timestamps, currentSelectedDay.millis(), usesIndicators)
            fragment.setListener(object : WeekPagerFragment.Listener {
                override fun onDaySelected(day: Timestamp) {
                    currentSelectedDay = day
                    onDateChangeListener?.onDateChanged(day)
                }
            })
            return fragment
        }
    }

    /**
     * `true` if it uses indicators, `false` otherwise (the default)
     */
    var usesIndicators = false

    /**
     * Returns the number of weeks between today and [compareTimestamp]
     */
    fun calculateWeekOffset(compareTimestamp: Timestamp): Int {
        // Both timestamps are taken from the start of their week, so the result counts
        // calendar-week boundaries.
        return when (compareTimestamp.isToday()) {
            true -> 0
            false -> {
                Timestamp.now().startOfWeek().toDateTime().daysUntil(compareTimestamp.startOfWeek().toDateTime()) / 7
            }
        }
    }

    init {
        View.inflate(context, R.layout.widget_week_pager, this)

        // Always today at start, so the initial page offset below is always 0.
        currentSelectedDay = Timestamp.now()

        weekAdapter = Adapter()

        val defaultPage = weekAdapter.initialOffset

        val initialPageOffset = calculateWeekOffset(currentSelectedDay)

        val initialPage = defaultPage + initialPageOffset

        view_pager.adapter = weekAdapter
        // Keeps one page on each side alive, so neighbouring weeks are ready before a swipe.
        view_pager.offscreenPageLimit = 1

        // Jumping without animation avoids paging through thousands of weeks on first show.
        view_pager.setCurrentItem(initialPage, false)

        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val itemPager = view_pager.getFragmentAt((context as FragmentActivity).supportFragmentManager, position)

                // When swiping to a new week-pager, automatically select the same day as the previously selected.

                (itemPager as WeekPagerFragment?)?.let { weekFragment ->
                    val selectedDayOfTheWeek = dayOfWeek(currentSelectedDay)
                    // Matching is by day of week, so the same weekday in the new week is picked;
                    // if none is found, the selection stays as it was.
                    val dayToSelect = weekFragment.view?.findViewById<LinearLayout>(R.id.item_container)?.children
                            ?.find {
                                dayOfWeek((it as WeekPagerDayView).dayTimestamp) == selectedDayOfTheWeek
                            } as WeekPagerDayView?

                    dayToSelect?.dayTimestamp?.let {
                        currentSelectedDay = it
                        weekFragment.selectDay(currentSelectedDay)
                    }
                }

                // Reported from the start of the selected week, so days within one week give the
                // same offset.
                onDateChangeListener?.onWeekChanged(calculateWeekOffset(currentSelectedDay.startOfWeek()))
            }
        })
    }

    private fun dayOfWeek(timestamp: Timestamp): Int =
            Calendar.getInstance().apply { timeInMillis = timestamp.millis() }.get(Calendar.DAY_OF_WEEK)

    // TODO this will cause a crash if context is not of type FragmentActivity
    private val selectedWeekFragment: WeekPagerFragment?
        get() = view_pager.getCurrentFragment((context as FragmentActivity).supportFragmentManager) as WeekPagerFragment?

    fun selectDay(date: Timestamp) {
        currentSelectedDay = date

        // When we're selecting a day from outside, check if we even need to scroll to another week
        val selectedWeekFragment = selectedWeekFragment
        // With no current fragment yet, only the stored day changes and nothing scrolls.
        if (selectedWeekFragment != null) {
            // Assumes the fragment's day list has been set; a null value throws here.
            val dayFound = selectedWeekFragment.dayTimestampList.value!!.find {
                Timestamp.fromMillis(it).isSameDay(date)
            }

            // Only when the date is outside the visible week does the pager scroll, with
            // animation.
            if (dayFound == null) {
                currentSelectedDay = date

                val defaultPage = weekAdapter.initialOffset
                val pageOffset = calculateWeekOffset(date)
                val newPage = defaultPage + pageOffset
                view_pager.setCurrentItem(newPage, true)
            }

            // Still selects the date in the fragment that is current right now, even if a scroll
            // was just started.
            notifyFragmentDate(date)
        }
    }

    /**
     * This notifies the fragment about the selected date.
     */
    fun notifyFragmentDate(date: Timestamp) {
        currentSelectedDay = date
        selectedWeekFragment?.selectDay(date)
    }

    /**
     * Updates the states of the indicators based on the map passed
     */
    fun updateIndicators(map: Map<Long, WeekPagerDayView.WeekDayIndicatorState>) {
        // Set before the early return so fragments created later are built with indicators.
        usesIndicators = true

        val weekPagerFragment = selectedWeekFragment ?: return

        weekPagerFragment.view?.findViewById<ViewGroup>(R.id.item_container)!!.children.forEach {
            it as WeekPagerDayView

            // Keys must be start-of-day millis; days missing from the map get INVISIBLE.
            val state = map[it.dayTimestamp.startOfDay().millis()] ?: WeekPagerDayView.WeekDayIndicatorState.INVISIBLE
            it.setIndicatorState(state)
        }
    }

    interface DateChangedListener {
        fun onDateChanged(date: Timestamp)
        fun onWeekChanged(week: Int)
    }

    companion object {
        /**
         * Not used for the starting position, which is initialOffset.
         */
        const val DEFAULT_PAGE = 0
    }
}
