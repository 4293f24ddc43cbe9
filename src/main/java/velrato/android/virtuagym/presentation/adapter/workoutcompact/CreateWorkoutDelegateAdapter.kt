/*
 * Supplies the single action tile of a compact workout list as a delegate for one view type.
 * onCreateViewHolder inflates the tile layout into a CompactWorkoutActionViewHolder, whose init
 * injects a WorkoutBus. onBindViewHolder ignores the list item and only attaches a click listener
 * that wraps that holder.
 */
package velrato.android.virtuagym.presentation.adapter.workoutcompact

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * The "create workout" tile at the end of a compact workout list.
 */
class CreateWorkoutDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CompactWorkoutActionViewHolder(parent.inflate(R.layout.view_holder_compact_workout_action))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // The cast requires the holder made by onCreateViewHolder above; any other holder type
        // would throw ClassCastException. A new listener replaces the previous one each time a
        // recycled tile is bound.
        holder.itemView.setOnClickListener(MultiViewClickListener(holder as CompactWorkoutActionViewHolder))
    }

    class CompactWorkoutActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Filled during construction by the init block below, so it is set before any bind or
         * click can reach the holder.
         */
        @Inject lateinit var workoutBus: WorkoutBus

        init {
            Injector.viewComponent(view).inject(this)
        }
    }
}
