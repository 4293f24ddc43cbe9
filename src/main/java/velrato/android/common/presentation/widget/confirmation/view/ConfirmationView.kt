/*
 * Shows a confirmation banner that slides up from below the parent's bottom edge and slides away
 * again after a delay. The only pending auto-dismiss timers live in subscriptions. Both show and a
 * touch-down clear them, so an older timer can't cut a newer display short. While a finger is
 * down, handleTouch moves the banner directly. On release it either snaps the banner back to rest
 * and arms a shorter timer, or dismisses it at once.
 */
package velrato.android.common.presentation.widget.confirmation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.runDelayed
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_confirmation.view.*
import rx.subscriptions.CompositeSubscription

class ConfirmationView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * When this is null, the snackbar_margin_above_fab dimension is used. setBottomMargin fills it
     * in pixels.
     */
    private var bottomMargin: Float? = null

    private val subscriptions = CompositeSubscription()
    /**
     * This is the gap between the banner's y and the finger's raw y at touch-down, so the banner
     * keeps its place under the finger.
     */
    private var dragOffset: Float = 0F
    private var touchStartY: Float = 0f

    companion object {}

    init {
        View.inflate(context, R.layout.widget_confirmation, this)
        confirmation.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }

        // The banner starts invisible and not clickable until show is called.
        hide()
    }

    private fun getConfirmationPositionY(): Float {
        val bottomMargin = bottomMargin ?: context.resources.getDimension(R.dimen.snackbar_margin_above_fab)
        val navBarHeight = context.getNavigationBarHeight()
        // For example, a parent of 1920 px, a margin of 48, a nav bar of 144 and a banner of 120
        // give a resting y of 1608.
        return getParentHeight() - bottomMargin - navBarHeight - confirmation.measuredHeight
    }

    private fun getParentHeight(): Float = (parent as View).measuredHeight.toFloat()

    /**
     * This only moves the banner below the parent's bottom edge. Its alpha is unchanged, so it
     * stays there until the next animateIn.
     */
    fun animateOut() {
        confirmation.animate()
                .y(getParentHeight())
                .setDuration(200L)
    }

    fun animateIn() {
        confirmation.isClickable = true
        confirmation.alpha = 0F
        // The banner starts just below the bottom edge, so it rises while fading in.
        confirmation.y = getParentHeight()
        confirmation.animate()
                .alpha(1F)
                .y(getConfirmationPositionY())
                .setDuration(200L)
    }

    // Lets the user drag the confirmation; releasing below its resting position dismisses it
    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                view.clearAnimation()
                view.animate().cancel()
                // Holding the banner cancels its pending auto-dismiss.
                subscriptions.clear()
                dragOffset = view.y - event.rawY
                touchStartY = event.rawY
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A smaller y means the banner was released above its resting position. It then
                // eases back over 500 ms and leaves after 2 s.
                if ((view.y < getConfirmationPositionY())) {
                    confirmation.clearAnimation()
                    confirmation.animate()
                            .y(getConfirmationPositionY())
                            .setDuration(500L)
                    subscriptions.add(runDelayed({ animateOut() }, 2000L))
                } else {
                    animateOut()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Below the rest position the banner follows the finger. Above it, movement is
                // damped. With touchStartY 1000, rawY 900 and dragOffset 600, y is 100*0.75+1500 =
                // 1575, so a 100 px lift moves the banner only 25 px.
                view.y = if ((event.rawY + dragOffset) > getConfirmationPositionY()) {
                    event.rawY + dragOffset
                } else {
                    (touchStartY - event.rawY) * 0.75F + event.rawY + dragOffset
                }
            }
        }
        // Consuming every event keeps the MOVE and UP events coming to this listener.
        return true
    }

    fun hide() {
        confirmation.alpha = 0F
        confirmation.isClickable = false
    }

    fun setBottomMargin(dimenResId: Int) {
        bottomMargin = context.resources.getDimension(dimenResId)
    }

    fun setTitle(description: String) {
        confirmation.text = description
    }

    fun show() {
        subscriptions.clear()

        // Posting defers the animation until after layout, so measuredHeight values are available.
        post {
            animateIn()
        }

        subscriptions.add(runDelayed({ animateOut() }, 4000L))
    }
}
