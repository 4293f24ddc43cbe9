/*
 * Binds each HabitSettingsItem to a row that shows an icon, a title, a goal subtitle, a summary
 * and an on/off switch. Row taps and switch changes go to the Listener given at construction. The
 * caller sets items and must notify the adapter itself. Each ViewHolder keeps its current item, so
 * callbacks report whichever item the row shows when the event happens.
 */
package velrato.android.features.habits.presentation.screen.settings.overview.view

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.postToParent
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.features.habits.presentation.screen.settings.overview.model.HabitSettingsItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.view_holder_habit_settings_item.view.*

class HabitSettingsAdapter(val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // This list starts empty, so there are no rows until a caller assigns items and calls a notify
    // method.
    var items: List<HabitSettingsItem> = listOf()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // The item is stored on the holder so that the lambdas below read the latest bound item
        // after the row is recycled.
        viewHolder.item = items[position]

        val context = viewHolder.itemView.context

        val icon = ContextCompat.getDrawable(context, viewHolder.item.habit.habitType.iconResId)
        viewHolder.itemView.habit_icon.setImageDrawable(icon)
        viewHolder.itemView.habit_title.setText(viewHolder.item.habit.habitType.nameResId)
        viewHolder.itemView.habit_goal.text = viewHolder.item.subtitle
        viewHolder.itemView.habit_summary.setText(viewHolder.item.habit.habitType.summaryResId)
        viewHolder.itemView.habit_switch.postToParent()
        // Detach the listener so restoring the checked state does not report a change
        viewHolder.itemView.habit_switch.setOnCheckedChangeListener(null)
        viewHolder.itemView.habit_switch.isChecked = viewHolder.item.habit.enabled
        // The listener is attached again only after the checked state is set, so only user toggles
        // reach the listener.
        viewHolder.itemView.habit_switch.setOnCheckedChangeListener { _, isChecked ->
            listener.onItemCheckedChanged(viewHolder.item, isChecked)
        }

        viewHolder.itemView.button.setOnClickWithDefaultDelay {
            listener.onItemClicked(viewHolder.item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.view_holder_habit_settings_item))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This field is set on every bind before any listener on the row can fire.
         */
        lateinit var item: HabitSettingsItem
    }

    // This interface is implemented by the activity, which sends each call to its presenter.
    interface Listener {
        fun onItemClicked(item: HabitSettingsItem)
        fun onItemCheckedChanged(item: HabitSettingsItem, checked: Boolean)
    }
}
