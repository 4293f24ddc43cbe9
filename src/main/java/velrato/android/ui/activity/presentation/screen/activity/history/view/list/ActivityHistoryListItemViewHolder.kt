/*
 * Binds one activity history row: its date, its summary, and its note only while the row is
 * selected. A tap posts the row's position to the history bus.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import android.view.View
import android.widget.TextView
import velrato.android.common.domain.branding.PrimaryColor
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.history.view.ActivityHistoryBus
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class ActivityHistoryListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @Inject
    lateinit var activityHistoryBus: ActivityHistoryBus

    @Inject
    lateinit var primaryColor: PrimaryColor

    init {
        InjectorActivityUI.viewComponent(itemView).injectActivityHistoryListItemViewHolder(this)
        // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being laid out or
        // removed.
        itemView.setOnClickListener { ActivityHistoryBus.listItemClicks.onNext(ListItemClicked(adapterPosition)) }
    }

    fun bind(item: ActivityHistoryListItem, summary: String, selected: Boolean) {
        itemView.findViewById<TextView>(R.id.date_day).text = item.activity.dateDay
        itemView.findViewById<TextView>(R.id.date_month).text = item.activity.dateMonth
        itemView.findViewById<TextView>(R.id.summary).text = summary
        val note = itemView.findViewById<TextView>(R.id.activity_note)
        // An empty or null note stays hidden even on the selected row.
        if (selected && !item.activity.note.isNullOrEmpty()) {
            note.text = item.activity.note
            note.setVisible()
        } else {
            note.setGone()
        }
        // The selected state lets state-dependent drawables of the row mark the selection.
        itemView.isSelected = selected
    }

    inner class ListItemClicked(val position: Int) {
        /**
         * Lets a click be destructured as val (position) = click.
         */
        operator fun component1() = position
    }
}
