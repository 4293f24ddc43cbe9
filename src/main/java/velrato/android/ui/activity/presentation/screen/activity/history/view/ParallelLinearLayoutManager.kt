/*
 * A LinearLayoutManager whose smooth scroll moves at a fixed, slow speed and stops with the target
 * at the start edge. smoothScrollToPosition builds a scroller and sets its target. It then starts
 * the scroller 100 ms later through the RecyclerView's message queue.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class ParallelLinearLayoutManager : LinearLayoutManager {

    companion object {
        /**
         * Time in milliseconds to scroll one inch of screen.
         */
        private const val MILLISECONDS_PER_INCH = 75f
    }

    constructor(context: Context?) : super(context)
    constructor(
        context: Context?,
        orientation: Int,
        reverseLayout: Boolean
    ) : super(context, orientation, reverseLayout)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State,
        position: Int
    ) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // The time per pixel is 75 divided by the screen dpi; at 420 dpi that is about
                // 0.18 ms per pixel.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }

            // SNAP_TO_START aligns the target's leading edge with the start of the list.
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // With no laid-out children there is nothing to compare against, so no direction
                // is given.
                if (childCount == 0) return null
                val firstChildPos = getPosition(getChildAt(0)!!)
                // A negative value means scroll back. For example, with the first visible item at
                // 5 and a target of 2 in a normal layout, the result is −1. reverseLayout flips
                // the sign.
                val direction = if (targetPosition < firstChildPos != reverseLayout) -1 else 1
                return if (orientation == HORIZONTAL) {
                    PointF(direction.toFloat(), 0F)
                } else {
                    PointF(0F, direction.toFloat())
                }
            }
        }

        scroller.targetPosition = position
        // The scroll starts after a 100 ms delay rather than at once.
        recyclerView.postDelayed({ startSmoothScroll(scroller) }, 100)
    }
}
