/*
 * Animator listener that, when its animation ends, resets the bottom menu's vertical translation
 * to zero so the menu rests at its laid-out position.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import velrato.android.common.presentation.widget.menu.BottomMenu
import velrato.android.virtuagym.pro.lasalle45.R

class TrainingDetailsActivityAnimateBottomMenuInClosure(
    private val activity: TrainingDetailsActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        // The menu is looked up by id on each call, so the listener holds no view reference of its
        // own.
        activity.findViewById<BottomMenu>(R.id.bottom_menu).translationY = 0F
    }
}
