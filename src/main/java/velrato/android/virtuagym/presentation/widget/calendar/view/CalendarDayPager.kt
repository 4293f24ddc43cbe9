/*
 * Hosts a ViewPager2 of per-day pages inflated from widget_day_pager. Each page is a
 * CalendarDayPageFragment that receives its day through a Bundle, and selecting a page reports
 * that day through pageListener. Fragment callbacks pass through one forwarding object to the
 * listener property. That property is read each time a callback fires, so listener can be set or
 * replaced after construction.
 */
package velrato.android.virtuagym.presentation.widget.calendar.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.widget.calendar.view.daypager.view.CalendarDayPageFragment
import velrato.android.virtuagym.pro.lasalle45.R

class CalendarDayPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {
    var pageListener: ((Timestamp) -> (Unit))? = null

    var listener: CalendarDayPageFragment.Listener? = null

    /**
     * Builds each page from DayAdapter's position-to-day mapping; the fragment listener is
     * assigned directly on the instance rather than stored in the arguments bundle.
     */
    inner class CalendarDayAdapter(context: Context, val listener: CalendarDayPageFragment.Listener) : DayAdapter(context) {

        override fun createFragment(position: Int): Fragment {
            val bundle = Bundle()
            // The day is stored as a Serializable under the extra_timestamp key.
            bundle.putSerializable("extra_timestamp", getDayForPosition(position))
            val fragment = CalendarDayPageFragment()
            fragment.arguments = bundle
            fragment.listener = listener
            return fragment
        }
    }

    lateinit var adapter: CalendarDayAdapter

    init {
        View.inflate(context, R.layout.widget_day_pager, this)

        // Forwarding uses listener?., so callbacks that fire before a listener is set are ignored.
        adapter = CalendarDayAdapter(context, object : CalendarDayPageFragment.Listener {
            override fun onNoContentAction() {
                listener?.onNoContentAction()
            }

            override fun onConfirmationRequested(confirmation: String) {
                listener?.onConfirmationRequested(confirmation)
            }
        })

        findViewById<ViewPager2>(R.id.day_pager_inner).adapter = adapter
        // Starts at position 10000 without animation, which leaves 10000 positions to page back
        // before reaching position 0.
        findViewById<ViewPager2>(R.id.day_pager_inner).setCurrentItem(10000, false)
        findViewById<ViewPager2>(R.id.day_pager_inner).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Converts the selected position back to a day with the same adapter mapping used
                // to build that page, so the reported day matches the page shown.
                pageListener?.invoke(adapter.getDayForPosition(position))
            }
        })
    }
}
