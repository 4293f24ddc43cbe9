package velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.widget.activity.listitem.SwipeableViewHolder

// Swipes on diary rows that allow it: to the right acts on the row (done/undone), to the left
// selects it. The row springs back, the list changes through the listener.
class TrainingDetailsListItemSwipeTouchHelperCallback(private val listener: OnSwipeListener) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    interface OnSwipeListener {
        fun onSwipeSelect(adapterPosition: Int)
        fun onSwipeAction(adapterPosition: Int)
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if ((viewHolder as? SwipeableViewHolder)?.canSwipe() == true) super.getSwipeDirs(recyclerView, viewHolder) else 0

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        viewHolder.bindingAdapter?.notifyItemChanged(position)
        if (direction == ItemTouchHelper.RIGHT) listener.onSwipeAction(position) else listener.onSwipeSelect(position)
    }
}
