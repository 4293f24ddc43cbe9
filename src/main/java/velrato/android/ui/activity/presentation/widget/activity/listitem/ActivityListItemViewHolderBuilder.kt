/*
 * The listeners are read when build runs, so they must be set before the adapter creates its
 * holders. A later change reaches only holders built after it.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// Builds the rows of an activity list with the click listeners that were set on it.
open class ActivityListItemViewHolderBuilder<T : ActivityListItem> {

    interface OnItemClickedListener {
        fun onItemClicked(item: ActivityListItem)
    }

    interface OnCheckBoxChangedListener {
        fun onCheckBoxChanged(item: ActivityListItem, isChecked: Boolean)
    }

    var onItemClickedListener: OnItemClickedListener? = null
        /**
         * The setter is private, so the listener changes only through the set method below.
         */
        private set

    var onCheckBoxChangedListener: OnCheckBoxChangedListener? = null
        private set

    fun setOnItemClickedListener(listener: OnItemClickedListener?) {
        onItemClickedListener = listener
    }

    fun setOnCheckBoxChangedListener(listener: OnCheckBoxChangedListener?) {
        onCheckBoxChangedListener = listener
    }

    /**
     * Open so that a subclass can build another holder; the adapter casts the result to
     * ActivityListItemViewHolder.
     */
    open fun build(view: View): RecyclerView.ViewHolder =
        ActivityListItemViewHolder(view, onItemClickedListener, onCheckBoxChangedListener)
}
