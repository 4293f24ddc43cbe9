package velrato.android.common.presentation.progress.selector.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the metric selector list. A row that moves between the selected and unselected
 * groups is removed and inserted again, so changes reuse the same holder instead of cross-fading.
 */
class BodyMetricsItemAnimator : DefaultItemAnimator() {

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
}
