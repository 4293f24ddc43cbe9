/*
 * Adds even spacing around the items of a grid RecyclerView with spanCount columns. Only the first
 * row gets top spacing and every item gets bottom spacing. Edge columns get the full spacing on
 * their outer side and smaller gaps inside.
 */
package velrato.android.common.presentation.screen.equipmentfilter.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FilterEquipmentItemDecoration(private val spanCount: Int, private val spacingInPx: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // With spanCount 3, position 4 is in column 1 of the second row, so it gets no top
        // spacing.
        val column = itemPosition % spanCount

        if (itemPosition < spanCount) {
            outRect.top = spacingInPx
        }

        outRect.bottom = spacingInPx

        // Inner spacing is split so that every column gets the same width
        if (column == 0) {
            outRect.left = spacingInPx
            outRect.right = (1.0f * spacingInPx / spanCount).toInt()
        } else if (column == spanCount - 1) {
            outRect.left = (1.0f * spacingInPx / spanCount).toInt()
            outRect.right = spacingInPx
        } else {
            // With spacing 30 and spanCount 3, the columns get 30|10, 20|20 and 10|30, so each
            // loses 40 px of width.
            outRect.left = (2.0f * spacingInPx / spanCount).toInt()
            outRect.right = (2.0f * spacingInPx / spanCount).toInt()
        }
    }
}
