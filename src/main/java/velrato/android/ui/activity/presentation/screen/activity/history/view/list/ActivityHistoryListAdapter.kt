/*
 * Base adapter for the activity history rows: it inflates one row layout, binds each item with the
 * summary its subclass builds, and marks the row at selectedPosition.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.pro.lasalle45.R

// The history rows, newest first; the selected row shows its note.
abstract class ActivityHistoryListAdapter : RecyclerView.Adapter<ActivityHistoryListItemViewHolder>() {

    var items: List<ActivityHistoryListItem> = listOf()
    /**
     * -1 matches no position, so no row is selected. Assigning this or items does not notify the
     * adapter; callers refresh the rows themselves.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityHistoryListItemViewHolder =
        ActivityHistoryListItemViewHolder(parent.inflate(R.layout.view_holder_activity_history_list_item))

    override fun onBindViewHolder(holder: ActivityHistoryListItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, getSummary(item), position == selectedPosition)
    }

    abstract fun getSummary(item: ActivityHistoryListItem): String
}
