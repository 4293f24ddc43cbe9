package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher

/** The club finder's list layout, which slides over the map up to the top or back down below the screen. */
class ClubFinderListCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout(context, attrs) {

    /** The top the list was last slid to, kept across layout passes (which lay it out at the parent's top again). */
    private var slidTop = -1

    val toTopAnimator: ValueAnimator
        get() = slideTo(0)

    val toBottomAnimator: ValueAnimator
        get() = slideTo((parent as? View)?.height ?: height)

    private fun slideTo(newTop: Int): ValueAnimator =
        ValueAnimator.ofInt(top, newTop).apply {
            addUpdateListener(AnimatorUpdateDispatcher(this@ClubFinderListCoordinatorLayout))
            addUpdateListener { slidTop = it.animatedValue as Int }
        }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (slidTop >= 0) this.top = slidTop
        super.onLayout(changed, left, top, right, bottom)
    }
}
