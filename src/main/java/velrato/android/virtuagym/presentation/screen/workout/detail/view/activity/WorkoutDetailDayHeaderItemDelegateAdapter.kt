/*
 * Renders one day header row in the workout detail list. The delegate inflates the row layout, and
 * each bind formats a day label, a rounded duration and a calorie amount into two text views. The
 * holder only requests injection at construction, and every value shown comes from the item passed
 * to the bind.
 */
package velrato.android.virtuagym.presentation.screen.workout.detail.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailDayHeaderItem
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

class WorkoutDetailDayHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_workout_detail_activity)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // Both casts throw ClassCastException if this delegate is given a holder or item of
        // another view type, so it must be registered only for WorkoutDetailDayHeaderItem.
        val viewHolder = (holder as ViewHolder)
        val dayHeaderItem = item as WorkoutDetailDayHeaderItem

        val dayString = viewHolder.itemView.resources.getString(R.string.workoutdetails_day, dayHeaderItem.dayNumber)
        // A null or empty day name leaves just the numbered day string; otherwise the name follows
        // after a colon, e.g. a name of Legs gives "<day string>: Legs".
        val day = if (dayHeaderItem.dayName.isNullOrEmpty()) dayString else "$dayString: ${dayHeaderItem.dayName}"
        val duration = viewHolder.itemView.resources.getString(
            R.string.duration_minute_short, dayHeaderItem.duration.roundMinutes(15, 5)
        )
        val calories = viewHolder.itemView.resources.getString(R.string.amount_kcal, dayHeaderItem.amountOfCaloriesInDay)
        // Duration and calories share one line, joined by a vertical bar as "<duration> |
        // <calories>".
        val dayInfo = "$duration | $calories"

        // The views are looked up again on every bind instead of being cached in the holder.
        viewHolder.itemView.findViewById<TextView>(R.id.day_name).text = day
        viewHolder.itemView.findViewById<TextView>(R.id.day_info).text = dayInfo
    }

    inner class ViewHolder(header: View) : RecyclerView.ViewHolder(header) {
        init {
            Injector.viewComponent(header).inject(this)
        }
    }
}
