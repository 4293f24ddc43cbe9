/*
 * Drives ItemTouchHelper for the diary list. Swipe directions come from each holder's canSwipe and
 * drag directions from the row's action mode. A dragging flag links the start of a drag in
 * onSelectedChanged to its end in clearView. Swipes are passed to the listener by adapter
 * position, and moves go to the optional drag listener.
 */
package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.SwipeableViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanMoveActivityItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.TrainingDetailsDorteNorItemViewHolder

// Swipes on diary rows that allow it: to the right acts on the row (done/undone), to the left
// selects it. The row springs back, the list changes through the listener. In reorder mode (the
// rows show their drag handle) a row is dragged up or down; the drag listener moves it and, on the
// drop, stores the new order.
class TrainingDetailsListItemSwipeTouchHelperCallback(private val listener: OnSwipeListener, private val dragListener: OnDragListener? = null) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    interface OnSwipeListener {
        fun onSwipeSelect(adapterPosition: Int)
        fun onSwipeAction(adapterPosition: Int)
    }

    interface OnDragListener {
        fun onItemMoved(fromPosition: Int, toPosition: Int): Boolean
        fun onItemDropped()
    }

    /**
     * Set when a drag starts, so that clearView, which also runs after swipes, reports a drop only
     * for drags.
     */
    private var dragging = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if ((viewHolder as? SwipeableViewHolder)?.canSwipe() == true) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val mode = when (viewHolder) {
            is TrainingDetailsActivityItemViewHolder -> viewHolder.item.actionMode
            is TrainingDetailsDorteNorItemViewHolder -> viewHolder.item.actionMode
            else -> null
        }
        // Dragging needs both a drag listener and REORDER mode; any other holder type yields a
        // null mode and so 0.
        return if (dragListener != null && mode == ActivityDiaryDayItem.ActionMode.REORDER) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        dragListener?.onItemMoved(viewHolder.adapterPosition, target.adapterPosition) ?: false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Only the drag state marks the start and lifts the row; swipe and idle states pass
        // through.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragging = true
            (viewHolder as? CanMoveActivityItemViewHolder)?.onItemLifted()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // clearView also runs after swipes, hence the dragging check.
        super.clearView(recyclerView, viewHolder)
        if (dragging) {
            dragging = false
            (viewHolder as? CanMoveActivityItemViewHolder)?.onItemReleased()
            dragListener?.onItemDropped()
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // The adapter is notified before the listener runs, so the row is rebound at its current
        // position even if the listener then changes the list.
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        // Any direction other than RIGHT, which here can only be LEFT, means select.
        if (direction == ItemTouchHelper.RIGHT) listener.onSwipeAction(position) else listener.onSwipeSelect(position)
    }
}
