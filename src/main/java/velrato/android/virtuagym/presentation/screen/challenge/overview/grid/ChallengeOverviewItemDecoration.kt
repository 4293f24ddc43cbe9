/*
 * Spaces challenge tiles into two columns around the sub-headers. It decides each tile's column
 * from its position parity, whether the list starts with a header, the adapter's joined count and
 * whether the tile is joined. Sub-header rows get no offsets.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.pro.lasalle45.R

class ChallengeOverviewItemDecoration:RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect:Rect, view:View, parent:RecyclerView, state:RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        val adapter = parent.adapter as ChallengeGridAdapter
        val isChallengeViewHolder = adapter.getItemViewType(position) == ChallengeGridAdapter.DEFAULT
        val hasHeadingViewHolder = adapter.getItemViewType(0) != ChallengeGridAdapter.DEFAULT

        if (isChallengeViewHolder) {
            val challengeItem = adapter.getItem(position) as ChallengeItem

            val keyline1 = view.resources.getDimensionPixelSize(R.dimen.keyline1)
            // Decides whether even or odd positions start in the left column
            val startsOnEvenPosition = !hasHeadingViewHolder || adapter.activeItemCount % 2 == 0
            val isEvenLeftStartRow: Boolean =
                    when (startsOnEvenPosition) {
                        true  -> position % 2 == 0
                        false -> position % 2 == 1
                    }
            // A joined tile flips its parity choice when even positions start the left column.
            val forceOdd = challengeItem.challenge.isJoined && startsOnEvenPosition
            val keyline0 = keyline1 / 2
            // This is isEvenLeftStartRow XOR forceOdd. With keyline1 of 16 px, a left tile gets 16
            // px left and 8 px right, and a right tile gets 8 px left and 16 px right. Example
            // with no header: an unjoined tile at position 2 goes left, and a joined one there
            // goes right.
            if (if (!forceOdd && isEvenLeftStartRow) true else forceOdd && !isEvenLeftStartRow) {
                outRect.left = keyline1
                outRect.right = keyline0
            } else {
                outRect.left = keyline0
                outRect.right = keyline1
            }

            outRect.bottom = keyline1

            // Only the first row gets top spacing, and only when no header is above it.
            if (position < 2 && !hasHeadingViewHolder) {
                outRect.top = keyline1
            }
        }
    }

}
