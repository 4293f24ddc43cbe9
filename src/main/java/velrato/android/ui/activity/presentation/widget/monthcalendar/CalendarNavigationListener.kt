/*
 * Turns clicks on the calendar sheet's controls into actions. NAV_RIGHT pages one month forward
 * and ACTION_DATE_PICKER calls the fragment's listener. Any other code, NAV_LEFT included, pages
 * one month back.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import velrato.android.virtuagym.pro.lasalle45.R

class CalendarNavigationListener(private val fragment: MonthCalendarBottomSheetFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            MonthCalendarBottomSheetFragment.NAV_RIGHT -> {
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
                    // The animated page change reaches ViewPagerPageChangeCallback.onPageSelected,
                    // which refreshes the title and both arrows for the new month.
                    setCurrentItem(currentItem + 1, true)
                }
            }
            MonthCalendarBottomSheetFragment.ACTION_DATE_PICKER -> {
                fragment.listener?.onActionClicked()
            }
            else -> {
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
                    setCurrentItem(currentItem - 1, true)
                }
            }
        }
    }
}
