/*
 * An animator listener that, when its animation ends, scrolls the handler's club list to position
 * 0 and flings the app bar through its ClubFinderListLayoutBehaviour. These are the steps
 * onListStateSearch runs directly for state 1, but here the list state is left unchanged. The
 * handler's listCoordinatorLayout must be set, and its app bar must carry that behaviour, or the
 * !! calls throw.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.animation.Animator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import android.animation.AnimatorListenerAdapter as SimpleAnimatorListener
import velrato.android.virtuagym.presentation.screen.club.finder.view.list.ClubFinderListLayoutBehaviour
import velrato.android.virtuagym.pro.lasalle45.R

class ClubFinderAnimatorHandlerOnListStateSearchClosure(private val outerHandler: ClubFinderAnimatorHandler) : SimpleAnimatorListener() {

    override fun onAnimationEnd(animation: Animator) {
        outerHandler.listCoordinatorLayout!!.apply {
            val appBarLayout: AppBarLayout = findViewById(R.id.appbar)
            val recyclerView: RecyclerView = findViewById(R.id.club_calvoria_list)
            val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = params.behavior as ClubFinderListLayoutBehaviour?

            // Scroll the list to the top and fling the app bar
            recyclerView.scrollToPosition(0)
            // Inside apply, this is the list coordinator layout, passed as the parent. For a 300
            // px bar the velocity is -(300 * 0.45) * 15 = -2025.
            behavior!!.onNestedFling(this, appBarLayout, appBarLayout, 0f, -(appBarLayout.height * 0.45f) * 15, false)
        }
    }
}
