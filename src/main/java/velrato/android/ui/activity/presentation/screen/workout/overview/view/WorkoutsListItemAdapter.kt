/*
 * Inflates the workout item layout for each new row and wraps it in a WorkoutItemViewHolder that
 * has no click listener and has plan details turned off.
 */
package velrato.android.ui.activity.presentation.screen.workout.overview.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutsListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each call inflates a fresh view, so each holder gets its own views and its own injected
        // fields.
        val view = parent.inflate(R.layout.view_holder_workout_item_layout)

        return WorkoutItemViewHolder(view, null, false)
    }

    // This adapter holds no items, so binding and counting fail
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WorkoutItemViewHolder)

        throw NullPointerException()
    }

    override fun getItemCount(): Int = throw NullPointerException()

    override fun getItemId(position: Int): Long = throw NullPointerException()
}
