/*
 * Row holder whose bind copies an item into its three views and sets up clicks to report that item
 * to the Listener passed in.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ViewClickDispatcher
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.pro.lasalle45.R

/** One body composition row: colour mark, description and value; a clickable row reports its item. */
class BodyCompositionListViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {

    interface Listener {
        fun onItemClicked(item: BodyCompositionListItem)
    }

    /**
     * Set on each bind, so a recycled holder reports the row it currently shows.
     */
    lateinit var item: BodyCompositionListItem

    fun bind(item: BodyCompositionListItem) {
        this.item = item
        itemView.findViewById<View>(R.id.color).setBackgroundColor(item.color)
        itemView.findViewById<TextView>(R.id.description).text = item.description
        itemView.findViewById<TextView>(R.id.value).text = item.valueText
        // A non-null listener makes the view clickable, so the flag is set afterwards to match the
        // item. A recycled row also loses the previous row's listener here.
        itemView.setOnClickListener(if (item.clickable) ViewClickDispatcher(this) else null)
        itemView.isClickable = item.clickable
    }
}
