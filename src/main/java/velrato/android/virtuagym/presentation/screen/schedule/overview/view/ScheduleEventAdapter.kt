package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.util.SparseArray

import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

/**
 * This adapter defines which classes are required to make up the entire adapter based on the view type ints.
 * Add to the delegateAdapters SparseArray if there is a new class required.
 */
class ScheduleEventAdapter(
        eventItemListener: ScheduleEventItemViewHolder.EventItemListener,
        endItemListener: ScheduleWeekEndItemDeletegateAdapter.ViewHolder.WeekEndItemListener
) : MultiViewTypeAdapter() {

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()

    init {
        // Stable IDs stay off, so changes are tracked by position only.
        setHasStableIds(false)
        // These keys must match the view type ints that each list item reports. A type with no
        // entry here has no delegate to create its holder.
        delegateAdapters.put(0, ScheduleHeaderItemDeletegateAdapter())
        delegateAdapters.put(1, ScheduleEventItemDeletegateAdapter(eventItemListener))
        delegateAdapters.put(2, ScheduleEmptyDayItemDeletegateAdapter())
        delegateAdapters.put(3, ScheduleWeekEndItemDeletegateAdapter(endItemListener))
    }

}
