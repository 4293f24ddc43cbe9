package velrato.android.virtuagym.presentation.screen.club.finder.view.fab

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import club.calvoria.fab.ClubFinderFabAnimator
import velrato.android.virtuagym.pro.lasalle45.R

/** Holds the club finder's search fab and animates its position and scale. */
class ClubFinderFabContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var originalTop = -1

    val fab: View
        get() = findViewById(R.id.fab) ?: this

    val toOriginal: ValueAnimator
        get() = moveTo(originalTop)

    val scaleUpAnimator: ValueAnimator
        get() = ValueAnimator.ofFloat(0f, 1f).apply { addUpdateListener(ClubFinderFabAnimator(this@ClubFinderFabContainer, 1)) }

    /** The FAB drops by the risen footer's height [distance], but no lower than just above that footer. */
    fun createFabDownAnimation(distance: Int): ValueAnimator = moveTo(minOf(originalTop + distance, bottom - distance - fab.height))

    private fun moveTo(newTop: Int): ValueAnimator =
        ValueAnimator.ofInt(top, newTop).apply { addUpdateListener(ClubFinderFabAnimator(this@ClubFinderFabContainer, 0)) }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (originalTop < 0) originalTop = top
    }
}
