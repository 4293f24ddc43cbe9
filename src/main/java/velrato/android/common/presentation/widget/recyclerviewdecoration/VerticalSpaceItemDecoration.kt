package velrato.android.common.presentation.widget.recyclerviewdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts verticalSpace pixels below each item (below the last one only when spaceAfterLast) and
 * firstSpace pixels above the first one.
 */
class VerticalSpaceItemDecoration(
    private val verticalSpace: Int,
    private val spaceAfterLast: Boolean = true,
    private val firstSpace: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = firstSpace
        }
        if (spaceAfterLast || position != state.itemCount - 1) {
            outRect.bottom = verticalSpace
        }
    }
}
