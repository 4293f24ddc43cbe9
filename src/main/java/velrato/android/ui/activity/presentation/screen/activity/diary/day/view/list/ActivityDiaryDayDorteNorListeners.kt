/*
 * Bundles the four listeners a linked-activity row needs, typed by the single item type T and the
 * linked item type L, so they travel as one object. TrainingDetailsAdapter registers the linked
 * view type only when this bundle is given.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorListItem

// What the diary screen hears from its linked activity rows.
class ActivityDiaryDayDorteNorListeners<T : ActivityListItem, L : DorteNorListItem<T>>(
    val itemClickListener: DorteNorItemViewHolder.OnItemClickedListener<T, L>,
    val longClickListener: OnLongClickedListener<L>,
    val thumbnailClickListener: OnThumbnailClickedListener<T, L>,
    val selectionListener: CanSelectDorteNorItemViewHolder.OnCheckBoxChangedListener<T, L>
) {

    /**
     * Receives the whole linked item that was long-pressed.
     */
    interface OnLongClickedListener<L> {
        fun onDorteNorLongClicked(item: L)
    }

    /**
     * Receives the linked item together with the activity inside it whose thumbnail was tapped.
     */
    interface OnThumbnailClickedListener<T, L> {
        fun onLinkedActivityThumbnailClicked(item: L, activityItem: T)
    }
}
