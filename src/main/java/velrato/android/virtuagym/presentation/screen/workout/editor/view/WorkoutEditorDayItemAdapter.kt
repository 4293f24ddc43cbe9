/*
 * Lists the workout editor's days followed by an add-day entry, and each item's viewType picks a
 * day holder or an add-day holder. setItems replaces the whole contents and redraws them.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutEditorDayItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ListItem>()

    fun setItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list is redrawn because no per-item changes are computed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Any viewType other than VIEW_TYPE_DAY gets the add-day holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_DAY) {
            WorkoutEditorDayItemViewHolder(parent.inflate(R.layout.view_holder_workout_editor_day_item))
        } else {
            WorkoutEditorAddDayItemViewHolder(parent.inflate(R.layout.view_holder_workout_editor_add_day_item))
        }

    /**
     * Only day holders are bound, since the add-day row has nothing to show; a day holder given
     * any item that is not a WorkoutEditorDayListItem throws on the cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? WorkoutEditorDayItemViewHolder)?.bind(items[position] as WorkoutEditorDayListItem)
    }

    companion object {
        const val VIEW_TYPE_DAY = 0
        const val VIEW_TYPE_ADD_DAY = 1
    }
}
