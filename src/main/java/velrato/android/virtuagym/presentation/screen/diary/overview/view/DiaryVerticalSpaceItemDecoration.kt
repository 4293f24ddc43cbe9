package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryAdapter
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Space below each diary row; the month dividers (view type 2) and, when spaceAboveFirstItem is
 * set, the first row get space above as well.
 */
class DiaryVerticalSpaceItemDecoration(
    context: Context,
    private val adapter: DiaryAdapter,
    private val spaceAboveFirstItem: Boolean = true
) : RecyclerView.ItemDecoration() {

    private val space = context.resources.getDimensionPixelSize(R.dimen.label_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) return
        outRect.bottom = space
        if ((position == 0 && spaceAboveFirstItem) || adapter.items[position].viewType == 2) {
            outRect.top = space
        }
    }
}
