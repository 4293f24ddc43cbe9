/*
 * Drives an app bar that sits above the club list by tracking scroll direction and overscroll
 * during nested pre-scroll and acting on them when touches arrive. onNestedPreScroll writes
 * scrollDirection and overscrollState, and onTouchEvent reads them to fling the bar or play
 * animations through the shared animator and state handler singletons. When the coordinator is
 * pulled below its resting top, this class moves the coordinator itself and stops the nested list.
 * onInterceptTouchEvent decides whether a finger lift reaches onTouchEvent at all.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.view.MotionEvent

import androidx.browser.trusted.AnimatorSetFactory
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderStateHandler
import velrato.android.virtuagym.pro.lasalle45.R

import android.view.View

class ClubFinderListLayoutBehaviour : AppBarLayout.Behavior() {

    /**
     * Looked up lazily on the first nested pre-scroll, then reused for stopScroll.
     */
    var recyclerView: RecyclerView? = null
    // 0 = last dy < 0, 1 = last dy > 0
    var scrollDirection = 0
    // 0 = not over, 1 = over
    var overscrollState = 0

    /**
     * On ACTION_UP, returns false when the bar is fully expanded (both tops 0) or fully collapsed
     * (child top equals minus its height), and true otherwise so this behaviour handles the lift.
     * Every other action goes to the default logic.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, event: MotionEvent): Boolean {
        var result: Boolean

        if (event.action == MotionEvent.ACTION_UP) {
            val headerIsOverScrolledDownALot = (parent.top == 0 && child.top == 0)
            val headerIsStuckToTop = (parent.top == 0 && child.top == -child.height)
            if (headerIsOverScrolledDownALot || headerIsStuckToTop) {
                result = false
            } else {
                result = true
            }
        } else {
            result = super.onInterceptTouchEvent(parent, child, event)
        }

        return result
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, event: MotionEvent): Boolean {
        val animatorHandler = ClubFinderAnimatorHandler.getInstance()
        // For example, a bar 400 px high gives a distance of 180, so the downward case flings at
        // -2700 and the upward case at 180.
        val distance = child.height * 0.45f

        // Runs for each touch event passed in, before the default handling, and uses whatever
        // direction and overscroll state the last nested pre-scroll left behind.
        when (overscrollState) {
            0 -> {
                val screenStateHandler = ClubFinderStateHandler.getInstance()
                when (scrollDirection) {
                    0 -> {
                        // Direction 0 (last dy was negative) flings with a large negative velocity
                        // and sets list state 2; direction 1 flings with a small positive
                        // velocity, reported as consumed, and sets list state 1.
                        onNestedFling(parent, child, parent, 0f, -distance * 15, false)
                        screenStateHandler.setListState(2)
                    }
                    1 -> {
                        onNestedFling(parent, child, parent, 0f, distance, true)
                        screenStateHandler.setListState(1)
                    }
                }
            }

            // While overscrolled, direction 0 plays the bottom animation, and direction 1 animates
            // the list coordinator to the top over 400 ms, with a listener built for state 2.
            1 -> when (scrollDirection) {
                0 -> animatorHandler.playBottomAnimation()
                1 -> {
                    val animatorSet = AnimatorSetFactory.withDuration(400L)
                    animatorSet.play(animatorHandler.listCoordinatorLayout!!.toTopAnimator)
                    animatorSet.addListener(animatorHandler.StateChangeListener(2))
                    animatorSet.start()
                }
            }
        }
        return super.onTouchEvent(parent, child, event)
    }


    /**
     * A dy of 0 leaves scrollDirection unchanged, so the touch handling sees the last non-zero
     * direction.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray) {
        if (recyclerView == null) {
            recyclerView = coordinatorLayout.findViewById(R.id.club_calvoria_list)
        }

        if (dy < 0) {
            scrollDirection = 0
        } else if (dy > 0) {
            scrollDirection = 1
        }

        // over-scroll?
        val isOverScrolling = if (dy < 0 && (child.top == 0 &&
                        coordinatorLayout.top == 0)) {
            true
        } else {
            coordinatorLayout.top > 0
        }

        // under-scroll?
        val isUnderScrolling = (coordinatorLayout.top == 0)

        // Overscroll means either pulling down (dy < 0) while the bar and coordinator both sit at
        // top 0, or the coordinator already pushed down (top > 0); under-scroll means the
        // coordinator rests at top 0. If the top is below 0, neither branch runs.
        if (isOverScrolling) {
            overscrollState = 1

            // clamp the coordinatorLayout top at 0
            val updatedY = coordinatorLayout.top - dy
            // Moves the coordinator against dy and stops at 0. For example, top 30 with dy 50
            // gives -20, which becomes 0; top 30 with dy -10 gives 40.
            coordinatorLayout.top = if (updatedY >= 0) updatedY else 0

            // prevent nested recycler from scrolling
            recyclerView!!.stopScroll()
        } else if (isUnderScrolling) {
            // Back at rest, so the state resets and the normal app bar collapse/expand scrolling
            // applies.
            overscrollState = 0
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed)
        }
    }

    companion object {}
}
