/*
 * Listens to the sparkles animation. When it starts, the fragment's sparkles image shrinks to 30%
 * on both axes, and when it ends, the supplied callback runs.
 */
package velrato.android.virtuagym.presentation.screen.activity.player.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import velrato.android.virtuagym.pro.lasalle45.R

class ActivityPlayerPageFragmentAnimateSparklesClosure(private val fragment: ActivityPlayerPageFragment,
                                private val callback: () -> Unit) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        // The fragment's view must exist when the animation starts, or the !! assertion throws.
        fragment.view?.findViewById<ImageView>(R.id.sparkles)!!.scaleX = 0.3f
        fragment.view?.findViewById<ImageView>(R.id.sparkles)!!.scaleY = 0.3f
    }

    override fun onAnimationEnd(animation: Animator?) {
        callback()
    }
}
