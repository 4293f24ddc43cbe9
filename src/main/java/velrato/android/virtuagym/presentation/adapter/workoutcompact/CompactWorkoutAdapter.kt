/*
 * Fills the SparseArray of delegates, keyed by view type, that MultiViewTypeAdapter reads. Type 0
 * holders get the optional listener, and types 3 and 4 share one delegate for WorkoutHistoryItem
 * rows. Nothing is registered under 2.
 */
package velrato.android.virtuagym.presentation.adapter.workoutcompact

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.adapter.workoutcompact.model.WorkoutPreviewListItem
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryItemViewHolder
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Horizontal list of workout previews (view type 0) with an optional create tile (view type 1).
 */
class CompactWorkoutAdapter(val listener: Listener?) : MultiViewTypeAdapter() {

    interface Listener {
        fun onWorkoutClicked(item: WorkoutPreviewListItem)
    }

    override val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>().apply {
        put(0, object : ViewTypeDelegateAdapter {
            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                WorkoutPreviewViewHolder(parent.inflate(R.layout.view_holder_workout_preview_item_layout), listener)

            // The casts expect a type-0 item to be a WorkoutPreviewListItem and its holder to come
            // from this delegate; anything else throws ClassCastException.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) =
                (holder as WorkoutPreviewViewHolder).bind(item as WorkoutPreviewListItem)
        })
        put(1, CreateWorkoutDelegateAdapter())
        // The planned workouts of the workouts card (WorkoutHistoryItem): 3, or 4 when it is the only one.
        val plannedWorkout = object : ViewTypeDelegateAdapter {
            // Each holder gets an empty trailing lambda, so whatever the holder calls it for does
            // nothing here.
            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                WorkoutHistoryItemViewHolder(parent.inflate(R.layout.view_holder_workout_history_item)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) =
                (holder as WorkoutHistoryItemViewHolder).bind(item as WorkoutHistoryItem)
        }
        // One delegate object serves both keys, so rows of type 3 and 4 are created and bound the
        // same way.
        put(3, plannedWorkout)
        put(4, plannedWorkout)
    }
}
