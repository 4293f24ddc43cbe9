/*
 * Keeps the calendar sheet's header in step with paging. onPageSelected turns the new position
 * into a month through the adapter and refreshes the title and arrows. onPageScrolled treats a
 * hidden arrow as a month bound and cancels any swipe toward that side.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import velrato.android.virtuagym.pro.lasalle45.R

class ViewPagerPageChangeCallback(private val fragment: MonthCalendarBottomSheetFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        // Check if traveling into the past and if we are on the earliest possible page.
        val showPrevious =
            fragment.requireView().findViewById<View>(R.id.previous_button).visibility != View.VISIBLE && positionOffset > 0.5f
        val showNext = fragment.requireView().findViewById<View>(R.id.next_button).visibility != View.VISIBLE && positionOffset < 0.5f

        // Swiping past a bound: block input, snap back to the current page and re-enable input shortly after.
        if (showPrevious || showNext) {
            fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = false
            // Re-selecting the current item without animation snaps the pager back, so the drag
            // never lands on an out-of-range month.
            fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(
                fragment.requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem,
                false,
            )

            fragment.requireView().findViewById<ViewPager2>(R.id.view_pager)
                .postDelayed({
                    // Read through fragment.view, which can be null, because the sheet may already
                    // be destroyed when this runs 200 ms later.
                    fragment.view?.findViewById<ViewPager2>(R.id.view_pager)?.isUserInputEnabled = true
                }, 200)
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // This uses the same position-to-month mapping that created the page, so the header
        // matches the page on screen.
        val newDate = fragment.adapter.getTimestampAt(position)

        fragment.updateTitle(newDate)

        fragment.updateNavigationButtons(newDate)
    }
}
