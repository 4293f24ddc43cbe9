/*
 * Scroll callbacks read the activity's adapter items, views and two shared fields.
 * suppressScrollListener stops the week pager from following the list until scrolling goes idle.
 * pendingScrollPosition holds the bottom padding that was applied, and while it is non-null the
 * padding is not recomputed.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.dpToPxInt
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEmptyItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEventItem
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleHeaderItem
import velrato.android.virtuagym.presentation.widget.recyclerview.ViewPagerLinkableRecyclerView
import velrato.android.virtuagym.presentation.widget.weekpager.WeekPager
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Keeps the sticky header and the week pager in sync with the list, and pads the list so its last item can
 * still be scrolled to the top.
 */
class ScheduleActivityInitListClosure3(
        private val activity: ScheduleActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // While the flag is set, scrolling leaves the week pager alone; it clears only once
            // the list comes to rest.
            activity.suppressScrollListener = false
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        // Updates the sticky date header and the week pager while scrolling
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // This finds the first item that is at least partly visible. It returns -1 when there is
        // none, hence the check below.
        val firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        if (firstCompletelyVisibleItemPosition >= 0) {
            val item = activity.eventAdapter.items[firstCompletelyVisibleItemPosition]
            // Headers show their own title, and empty days and events show the title of the header
            // they belong to. An event without a header blanks the text, and any other item type
            // leaves it unchanged.
            activity.findViewById<TextView>(R.id.sticky_header).text = when (item) {
                is ScheduleHeaderItem -> item.title
                is ScheduleEmptyItem -> item.headerItem.title
                is ScheduleEventItem -> item.headerItem?.title ?: ""
                else -> activity.findViewById<TextView>(R.id.sticky_header).text
            }
            // Other item types give null, so the week pager is not notified for them.
            val timestamp = when (val item = activity.eventAdapter.items[firstCompletelyVisibleItemPosition]) {
                is ScheduleHeaderItem -> item.timestamp
                is ScheduleEmptyItem -> item.headerItem.timestamp
                is ScheduleEventItem -> item.headerItem?.timestamp
                else -> null
            }

            // Notification happens only when a timestamp was found and scrolling is not
            // suppressed.
            timestamp?.let {
                if (!activity.suppressScrollListener) {
                    activity.findViewById<WeekPager>(R.id.week_pager).notifyFragmentDate(timestamp)
                }
            }
        }

        // If the last item is almost visible, make it possible to still scroll it to the top
        if (activity.pendingScrollPosition == null) {
            // For example, with 20 items this triggers once position 18 or later is visible, and
            // the view at position 18 is the one measured.
            val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
            val secondToLastPosition = activity.eventAdapter.itemCount - 2
            if (lastVisibleItemPosition >= secondToLastPosition) {
                // The view can be null if that position is not laid out yet. Nothing is set in
                // that case, and the check runs again on the next scroll.
                val lastView = linearLayoutManager.findViewByPosition(secondToLastPosition)

                lastView?.let { view ->
                    val daysCircleHeight = 48.dpToPxInt(activity)
                    val offset = 8.dpToPxInt(activity)
                    // Padding is the list height minus the sticky header, the item, the offset and
                    // the day circles, plus 4. For example, with a 1600 px list, a 100 px header,
                    // a 200 px item and a density of 3 (24 px offset, 144 px circle), the result
                    // is 1136 px.
                    activity.pendingScrollPosition = (activity.findViewById<ViewPagerLinkableRecyclerView>(R.id.list).measuredHeight
                            - activity.findViewById<TextView>(R.id.sticky_header).measuredHeight
                            - view.measuredHeight - offset
                            - daysCircleHeight)
                            .plus(4) // Height of the divider line.

                    // Only the bottom padding changes; the other three sides keep their current
                    // values.
                    activity.findViewById<ViewPagerLinkableRecyclerView>(R.id.list).setPadding(
                            activity.findViewById<ViewPagerLinkableRecyclerView>(R.id.list).paddingLeft,
                            activity.findViewById<ViewPagerLinkableRecyclerView>(R.id.list).paddingTop,
                            activity.findViewById<ViewPagerLinkableRecyclerView>(R.id.list).paddingRight,
                            activity.pendingScrollPosition!!)
                }
            }
        }
        super.onScrolled(recyclerView, dx, dy)
    }
}
