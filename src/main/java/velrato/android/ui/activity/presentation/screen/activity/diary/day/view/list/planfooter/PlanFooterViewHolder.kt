/*
 * Holds a plan footer row's view and an optional listener to be told when a footer item is
 * clicked.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.planfooter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlanFooterViewHolder(itemView: View, val listener: OnItemClickedListener?) : RecyclerView.ViewHolder(itemView) {

    interface OnItemClickedListener {
        fun onItemClicked(item: PlanFooterItem)
    }
}
