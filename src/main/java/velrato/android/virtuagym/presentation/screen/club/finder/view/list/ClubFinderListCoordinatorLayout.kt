package velrato.android.virtuagym.presentation.screen.club.finder.view.list

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher

/** The club finder's list layout, which slides over the map up to the top or back down below the screen. */
class ClubFinderListCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout(context, attrs) {

    val toTopAnimator: ValueAnimator
        get() = slideTo(0)

    val toBottomAnimator: ValueAnimator
        get() = slideTo((parent as? View)?.height ?: height)

    private fun slideTo(newTop: Int): ValueAnimator =
        ValueAnimator.ofInt(top, newTop).apply { addUpdateListener(AnimatorUpdateDispatcher(this@ClubFinderListCoordinatorLayout)) }
}
