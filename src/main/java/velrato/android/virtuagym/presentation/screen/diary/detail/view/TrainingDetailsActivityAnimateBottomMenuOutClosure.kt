/*
 * Animator listener that, when its animation ends, hides the bottom menu and clears its vertical
 * translation.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.virtuagym.pro.lasalle45.R

class TrainingDetailsActivityAnimateBottomMenuOutClosure(
    private val activity: TrainingDetailsActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        activity.findViewById<BottomMenu>(R.id.bottom_menu).setGone()
        // The offset is reset after hiding so that a later show starts from the laid-out position,
        // not from where this animation left the menu.
        activity.findViewById<BottomMenu>(R.id.bottom_menu).translationY = 0F
    }
}
