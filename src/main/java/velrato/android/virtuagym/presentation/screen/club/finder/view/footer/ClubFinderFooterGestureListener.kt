package velrato.android.virtuagym.presentation.screen.club.finder.view.footer

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler

/**
 * Follows a touch on the club finder's footer: state 0 while nothing moved, 1 while scrolling, 2 once
 * dragged far enough; dragDirection 1 is upwards, 0 downwards.
 */
class ClubFinderFooterGestureListener : GestureDetector.SimpleOnGestureListener() {

    var state = 0
    var dragDirection = 0
    /** The footer being dragged. */
    val target: View?
        get() = ClubFinderAnimatorHandler.getInstance().footerContainer

    override fun onDown(e: MotionEvent): Boolean {
        state = 0
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        dragDirection = if (distanceY > 0) 1 else 0
        state = if (e1 != null && Math.abs(e2.rawY - e1.rawY) > DRAG_THRESHOLD) 2 else 1
        return true
    }

    companion object {
        private const val DRAG_THRESHOLD = 50
    }
}
