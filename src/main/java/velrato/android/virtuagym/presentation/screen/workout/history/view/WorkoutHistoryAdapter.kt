/*
 * Adapter for workout history rows; every assignment to items redraws the whole list.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutHistoryAdapter @Inject constructor() : RecyclerView.Adapter<WorkoutHistoryItemViewHolder>() {

    var items: List<WorkoutHistoryItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each holder's lambda reads this property at the time of the long press, so a callback set
     * after holders exist still reaches them.
     */
    var onItemLongClicked: (WorkoutHistoryItem) -> Unit = {}

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WorkoutHistoryItemViewHolder(parent.inflate(R.layout.view_holder_workout_history_item)) { onItemLongClicked(it) }

    /**
     * Each bind replaces the row's long-click listener with one for the item at this position.
     */
    override fun onBindViewHolder(holder: WorkoutHistoryItemViewHolder, position: Int) = holder.bind(items[position])
}
