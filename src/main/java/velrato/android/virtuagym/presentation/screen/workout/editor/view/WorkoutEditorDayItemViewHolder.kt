/*
 * Holder for one day in the editor's day list. It injects the bus and accent color and sends row
 * clicks through a ViewClickDispatcher built from itself. Each bind keeps the item and redraws the
 * label text and color.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.common.domain.branding.AccentColor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class WorkoutEditorDayItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var bus: WorkoutEditorBus

    @Inject
    lateinit var accentColor: AccentColor

    lateinit var item: WorkoutEditorDayListItem

    init {
        Injector.viewComponent(itemView).inject(this)
        // Set once at creation; the click reaches whatever item the latest bind stored.
        itemView.setOnClickListener(ViewClickDispatcher(this))
    }

    fun bind(item: WorkoutEditorDayListItem) {
        this.item = item
        val name = itemView.findViewById<TextView>(R.id.day_name)
        // The day label is a formatted string resource filled with the day's order, so order 2 is
        // passed as the argument 2.
        name.text = itemView.context.getString(R.string.workoutdetails_day, item.order)
        // A selected day takes the current accent color and any other day the tertiary text color,
        // so both cases must be set on every bind of a recycled row.
        name.setTextColor(if (item.isSelected) accentColor.currentColor() else itemView.context.getColor(R.color.fg_text_tertiary))
    }
}
