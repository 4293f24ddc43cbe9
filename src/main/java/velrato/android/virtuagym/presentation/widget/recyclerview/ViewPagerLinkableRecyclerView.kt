/*
 * Detects a mostly horizontal swipe over this list and hands it to the linked ViewPager2, so the
 * pager moves with the finger. onInterceptTouchEvent records where the gesture started and claims
 * it once it qualifies. onTouchEvent then feeds each move's x delta to the pager and ends the drag
 * on up or cancel. viewPager must be assigned before any touch arrives.
 */
package velrato.android.virtuagym.presentation.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/*
Steps through the math of fake dragging a linked ViewPager2 in order to scroll a RecyclerView
with the two overlapping.
 */
class ViewPagerLinkableRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    private var dragging: Boolean = false
    private var startX = 0F
    private var startY = 0F
    private var lastX = 0F
    lateinit var viewPager: ViewPager2

    /**
     * Qualifies only when the previous x was still within 50px of the start, the current x is more
     * than 50px away, and vertical travel is under 100px. Example: a down at (100, 200) and a move
     * to (160, 230) give 0, 60 and 30, so the move counts.
     */
    fun isHorizontalSwipe(e: MotionEvent): Boolean {
        val lastXDelta = abs(startX - lastX)
        val deltaX = abs(startX - e.x)
        val deltaY = abs(startY - e.y)
        return lastXDelta < HORIZONTAL_SWIPE_THRESHOLD && deltaX > HORIZONTAL_SWIPE_THRESHOLD && deltaY < MAX_VERTICAL_DELTA
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = e.y
                startX = e.x
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging || isHorizontalSwipe(e)) {
                    dragging = true
                    return true
                }
            }
        }
        // Runs for every event not claimed above, so lastX follows the pointer while the gesture
        // is undecided.
        lastX = e.x
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_MOVE -> {
                if (dragging || isHorizontalSwipe(e)) {
                    dragging = true
                    // Takes the delta since the previous event, so the pager moves by the same
                    // pixels the finger did.
                    val offset = e.x - lastX
                    viewPager.beginFakeDrag()
                    viewPager.fakeDragBy(offset)
                    lastX = e.x
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resets the positions so the next gesture's checks start from fresh values.
                startX = 0F
                startY = 0F
                lastX = 0F
                if (dragging) {
                    dragging = false
                    viewPager.endFakeDrag()
                    return true
                }
            }
        }
        return super.onTouchEvent(e)
    }

    companion object {
        private const val HORIZONTAL_SWIPE_THRESHOLD = 50F
        private const val MAX_VERTICAL_DELTA = 100F
    }
}
