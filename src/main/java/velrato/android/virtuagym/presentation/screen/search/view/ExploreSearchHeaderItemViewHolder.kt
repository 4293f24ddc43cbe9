package velrato.android.virtuagym.presentation.screen.search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListHeaderItem

/** A section header of the explore search; "show all" reports the section's type. */
class ExploreSearchHeaderItemViewHolder(
    itemView: View,
    val listener: Listener
) : RecyclerView.ViewHolder(itemView) {

    lateinit var item: ExploreSearchListHeaderItem

    interface Listener {
        fun onItemClicked(type: ExploreSearchListHeaderItem.HeaderType)
    }
}
