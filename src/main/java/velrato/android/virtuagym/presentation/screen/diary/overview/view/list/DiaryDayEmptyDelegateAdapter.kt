/*
 * Shows the row for a diary day without entries. Each bind stores the DiaryEmptyItem in the
 * holder, applies the keyline from isFullGrid, and gives the card a MultiViewClickListener built
 * on that holder, which also carries the listener.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEmptyItem
import velrato.android.virtuagym.pro.lasalle45.R

/** Row of a diary day without entries; a click on it reports the day's empty item. */
class DiaryDayEmptyDelegateAdapter(private val listener: Listener) : ViewTypeDelegateAdapter {

    interface Listener {
        fun onEmptyItemClicked(item: DiaryEmptyItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(parent.inflate(R.layout.view_holder_diary_empty), listener)

    /**
     * The click listener is replaced on every bind, so a recycled holder never keeps the previous
     * item's handler.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        holder as ViewHolder
        // Any item that is not a DiaryEmptyItem fails this cast with a ClassCastException.
        holder.item = item as DiaryEmptyItem
        holder.applyKeyline(holder.itemView.findViewById(R.id.card), item.isFullGrid)
        holder.itemView.findViewById<View>(R.id.card).setOnClickListener(MultiViewClickListener(holder))
    }

    class ViewHolder(view: View, val listener: Listener) : DiaryDayViewHolder(view) {
        /**
         * Set only in onBindViewHolder. Reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var item: DiaryEmptyItem
    }
}
