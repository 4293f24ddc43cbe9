/*
 * Renders the day header rows of the workout detail list. Each row shows a localized day label
 * built from the day number, followed by the day's name when one is set.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view.dayheader

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailDayHeaderItem
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailDayHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_workout_detail_day_header)
        return WorkoutDetailDayHeaderItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        val typedViewHolder: WorkoutDetailDayHeaderItemViewHolder = holder as WorkoutDetailDayHeaderItemViewHolder
        val typedItem: WorkoutDetailDayHeaderItem = item as WorkoutDetailDayHeaderItem

        val context = typedViewHolder.itemView.context
        // The day number fills the format argument of the workoutdetails_day string.
        var dayHeader = context.getString(R.string.workoutdetails_day, typedItem.dayNumber)

        val description = typedItem.dayName
        if (!description.isNullOrEmpty()) {
            // With day number 3 and name "Legs", the text becomes the formatted label, a bar, then
            // "Legs". A null or empty name leaves the label alone.
            dayHeader = "$dayHeader | $description"
        }

        // The text view is looked up from the item view on every bind.
        val dayHeaderView = typedViewHolder.itemView.findViewById<BrandAwareTextView>(R.id.day)
        dayHeaderView.text = dayHeader
    }
}
