/*
 * Creates and binds list rows for days without events, showing the message carried by a
 * ScheduleEmptyItem.
 */
package velrato.android.virtuagym.presentation.screen.schedule.overview.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.screen.schedule.overview.model.item.ScheduleEmptyItem
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * See [ViewTypeDelegateAdapter].
 */
class ScheduleEmptyDayItemDeletegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(
            parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_schedule_empty_day)
        return ScheduleEmptyDayItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts assume the holder was created by onCreateViewHolder here and the item is a
        // ScheduleEmptyItem. Any other pairing throws a ClassCastException.
        val scheduleEmptyDayItemViewHolder = holder as ScheduleEmptyDayItemViewHolder
        val scheduleEmptyItem = item as ScheduleEmptyItem
        // The holder keeps no view references, so the message view is looked up by id on every
        // bind.
        scheduleEmptyDayItemViewHolder.itemView.findViewById<TextView>(R.id.message).text = scheduleEmptyItem.message
    }

    /**
     * Class to simply hold the view layout.
     */
    class ScheduleEmptyDayItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
