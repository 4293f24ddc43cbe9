/*
 * Maps ViewPager2 positions to calendar days, with the middle of 20000 pages standing for today.
 * getDayForPosition and getPositionForDay convert in opposite directions around centerPosition.
 * createFragment returns an empty Fragment, and the class is open so subclasses can supply real
 * day pages.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view

import java.util.concurrent.TimeUnit
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import velrato.android.common.data.unit.Timestamp

import java.util.Calendar

open class DayAdapter(context: Context) : FragmentStateAdapter(context as FragmentActivity) {

    // Position that shows today; pages before and after it are days in the past and future.
    val centerPosition = itemCount / 2

    open fun getDayForPosition(position: Int): Timestamp {
        val dayOffset = position - centerPosition
        val calendar = Calendar.getInstance()
        // For example, position 10003 gives an offset of 3, so the result is three days from now
        // at the current time of day.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        return Timestamp.fromMillis(calendar.timeInMillis)
    }

    override fun createFragment(position: Int): Fragment = Fragment()

    open fun getPositionForDay(day: Timestamp): Int {
        // Rounding handles days that are 23 or 25 hours long; for example, the start of the day
        // two days ahead gives 2.0, so the result is 10002.
        return Math.round((day.startOfDay().millis - Timestamp.now().startOfDay().millis) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt() + centerPosition
    }

    override fun getItemCount(): Int = 20000
}
