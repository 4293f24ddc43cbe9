package velrato.android.common.presentation.widget.recyclerview.moveable

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows are dragged by their handles: the drag-and-drop listener gets the rows'
 * moves and drops through a MovableItemTouchHelperCallback.
 */
class MovableRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    var itemTouchHelper: ItemTouchHelper? = null
        private set

    fun setDragAndDropListener(listener: OnStartDragAndDropListener) {
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = (listener as? MovableItemTouchHelperCallback.Listener)?.let {
            ItemTouchHelper(MovableItemTouchHelperCallback(it)).also { helper -> helper.attachToRecyclerView(this) }
        }
    }
}
