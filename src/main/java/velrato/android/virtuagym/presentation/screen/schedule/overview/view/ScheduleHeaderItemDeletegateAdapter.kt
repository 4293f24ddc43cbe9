/*
 * Inflates the schedule header layout and, on each bind, sets its day_title text from the
 * ScheduleHeaderItem's title; the holder keeps no state of its own.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R

class ScheduleHeaderItemDeletegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ScheduleHeaderItemViewHolder(parent.inflate(R.layout.view_holder_schedule_header_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts assume this delegate is registered only for header items; any other holder or
        // item type throws ClassCastException.
        val scheduleHeaderItem = holder as ScheduleHeaderItemViewHolder
        val dayOfWeekHeaderItem = item as ScheduleHeaderItem

        scheduleHeaderItem.itemView.findViewById<TextView>(R.id.day_title).text = dayOfWeekHeaderItem.title
    }
}
