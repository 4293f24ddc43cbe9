package velrato.android.virtuagym.presentation.screen.club.finder.view.footer

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import velrato.android.common.presentation.widget.circularprogressbar.AnimatorUpdateDispatcher

/** A footer of the club finder that slides up into view from the bottom edge of its parent and back down. */
class ClubFinderFooterContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val parentHeight: Int
        get() = (parent as? View)?.height ?: 0

    val slideUpAnimator: ValueAnimator
        get() = slideTo(parentHeight - measuredHeight)

    val slideDownAnimator: ValueAnimator
        get() = slideTo(parentHeight)

    private fun slideTo(newTop: Int): ValueAnimator =
        ValueAnimator.ofInt(top, newTop).apply { addUpdateListener(AnimatorUpdateDispatcher(this@ClubFinderFooterContainer)) }
}
