/*
 * Drives the club finder's list, footer and FAB transitions from one lazily created shared
 * instance. Callers first assign the list layout, both footer containers, the FAB container and
 * the activity. Each play method then builds an AnimatorSet from animators that those views supply
 * and starts it. When the set ends, a StateChangeListener writes a new list state into
 * ClubFinderStateHandler. onListStateSearch reads that stored state, together with the
 * bottom-closed substate, and chooses which transition to run next.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import android.animation.AnimatorSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.fab.ClubFinderFabContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.footer.ClubFinderFooterContainer
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListCoordinatorLayout
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListLayoutBehaviour
import velrato.android.virtuagym.pro.lasalle45.R

class ClubFinderAnimatorHandler {
    /**
     * The state is written only in onAnimationEnd, so ClubFinderStateHandler keeps the old list
     * state while the motion runs. Android also calls onAnimationEnd after a cancel, so a
     * cancelled set still writes its target state.
     */
    inner class StateChangeListener(private val state: Int) : SimpleAnimatorListener() {

        override fun onAnimationEnd(animation: Animator) {
            ClubFinderStateHandler.getInstance().setListState(state)
        }
    }

    /**
     * Every method reads these with !!, so each one a method touches must be assigned before that
     * method is called, or it throws a NullPointerException.
     */
    var listCoordinatorLayout: ClubFinderListCoordinatorLayout? = null
    var footerContainer: ClubFinderFooterContainer? = null
    var secondaryFooterContainer: ClubFinderFooterContainer? = null
    var fabContainer: ClubFinderFabContainer? = null
    var activity: ClubFinderActivity? = null

    fun onListStateSearch() {
        val listState = ClubFinderStateHandler.getInstance().listState
        val bottomClosedSubstate = ClubFinderStateHandler.getInstance().bottomClosedSubstate
        // States 1, 3 and 4 are handled; any other list state does nothing.
        when (listState) {
            // State 1 runs no animator: the list jumps to the top, the app bar is flung, and state
            // 2 is stored at once rather than at an animation end.
            1 -> {
                val appBarLayout: AppBarLayout = listCoordinatorLayout!!.findViewById(R.id.appbar)
                val recyclerView: RecyclerView = listCoordinatorLayout!!.findViewById(R.id.club_calvoria_list)
                val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as ClubFinderListLayoutBehaviour?

                // Scroll the list to the top and fling the app bar
                recyclerView.scrollToPosition(0)
                // The fling velocity scales with the bar's height. For a 200 px bar it is -(200 *
                // 0.45) * 15 = -1350, with zero horizontal velocity and consumed false.
                behavior!!.onNestedFling(listCoordinatorLayout!!, appBarLayout, appBarLayout, 0f, -(appBarLayout.height * 0.45f) * 15, false)
                ClubFinderStateHandler.getInstance().setListState(2)
            }
            3 -> {
                playOpeningAnimation()
            }
            // In state 4, only substate 2 opens; every other substate, including unset values,
            // closes.
            4 -> when (bottomClosedSubstate) {
                2 -> playOpeningAnimation()
                else -> playClosingAnimation()
            }
        }
    }

    fun playClosingAnimation() {
        AnimatorSet().apply {
            // An AnimatorSet's duration replaces the duration of each child, so every animator
            // here runs for 400 ms whatever it was built with.
            duration = 400
            // The FAB drops by the main footer's measured height. The value is read before the set
            // starts, so an unmeasured footer gives 0 and the FAB does not move.
            val measuredHeight = footerContainer!!.measuredHeight
            playTogether(
                    fabContainer!!.createFabDownAnimation(measuredHeight),
                    secondaryFooterContainer!!.slideDownAnimator,
                    footerContainer!!.slideUpAnimator)
            addListener(StateChangeListener(3))
        }.start()
    }

    fun playBottomAnimation() {
        AnimatorSet().apply {
            duration = 400
            // Separate play() calls with no before/after chaining start together with the
            // playTogether animators below, so the list, camera and footer all move at once.
            play(listCoordinatorLayout!!.toBottomAnimator)
            val currentActivity = activity!!
            play(currentActivity.createCameraAnimator(currentActivity.quarterScreenHeight))
            when {
                // If a marker is selected, the secondary footer slides up and the set ends in
                // state 4; otherwise the main footer is used and the set ends in state 3.
                activity!!.hasSelectedMarker() -> {
                    val measuredHeight = secondaryFooterContainer!!.measuredHeight
                    playTogether(secondaryFooterContainer!!.slideUpAnimator, fabContainer!!.createFabDownAnimation(measuredHeight))
                    addListener(StateChangeListener(4))
                }
                else -> {
                    val measuredHeight = footerContainer!!.measuredHeight
                    playTogether(footerContainer!!.slideUpAnimator, fabContainer!!.createFabDownAnimation(measuredHeight))
                    addListener(StateChangeListener(3))
                }
            }
        }.start()
    }

    fun playOpeningAnimation() {
        AnimatorSet().apply {
            duration = 400
            // The footer that slides down matches the current selection, so it mirrors the choice
            // made in playBottomAnimation. The FAB returns to its original position, and the set
            // ends in state 2.
            playTogether(listCoordinatorLayout!!.toTopAnimator, activity!!.createShiftAnimator())
            when {
                activity!!.hasSelectedMarker() -> playTogether(secondaryFooterContainer!!.slideDownAnimator, fabContainer!!.toOriginal)
                else -> playTogether(footerContainer!!.slideDownAnimator, fabContainer!!.toOriginal)
            }
            addListener(StateChangeListener(2))
        }.start()
    }

    /** New club data on the opening screen or after a search: the list drops and its footer shows. */
    fun onDataArrived() = playBottomAnimation()

    /** A marker was selected: its club's footer replaces the list footer. */
    fun onDisplaySecondaryFooterRequested() {
        AnimatorSet().apply {
            duration = 400
            // The FAB offset uses the secondary footer's height because that footer ends up
            // showing.
            playTogether(footerContainer!!.slideDownAnimator, secondaryFooterContainer!!.slideUpAnimator,
                    fabContainer!!.createFabDownAnimation(secondaryFooterContainer!!.measuredHeight))
            addListener(StateChangeListener(4))
        }.start()
    }

    companion object {
        private var instance: ClubFinderAnimatorHandler? = null

        /**
         * The first call creates the instance, and later calls return that same object, so views
         * assigned by one caller are seen by all callers until they are reassigned.
         */
        fun getInstance(): ClubFinderAnimatorHandler {
            if (instance == null) {
                instance = ClubFinderAnimatorHandler()
            }
            return instance!!
        }
    }
}
