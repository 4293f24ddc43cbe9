/*
 * Serves as one global-layout listener whose behaviour depends on which public constructor built
 * it. For a CallOut it copies the measured size into the callout and re-runs positioning at the
 * current anchor. For the access activity it keeps its state in the activity's own fields. It pins
 * the card content height, hides the logo while it overlaps the bottom sheet, and runs a one-time
 * entrance animation.
 */
package velrato.android.common.presentation.keyboard

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.progress.detail.view.graph.CallOut
import velrato.android.virtuagym.presentation.screen.access.cma.view.CmaAccessActivity
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * The constructor is private, so kind and target always match: kind 1 goes with a CallOut, and any
 * other kind is cast to the access activity.
 */
class GlobalLayoutDispatcher private constructor(private val kind: Int, private val target: Any) : ViewTreeObserver.OnGlobalLayoutListener {

    constructor(out: CallOut) : this(1, out)
    constructor(activity: CmaAccessActivity) : this(2, activity)

    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val callOut = target as CallOut
                // Measured sizes are only known after layout, which is why this work runs from the
                // listener.
                callOut.calloutHeight = callOut.measuredHeight.toFloat()
                callOut.calloutWidth = callOut.measuredWidth.toFloat()
                callOut.updatePosition(callOut.anchorX, callOut.anchorY)
            }
            else -> {
                val activity = target as CmaAccessActivity
                with(activity) {
                    // Zero means no height has been recorded yet, so a first pass that measures
                    // zero retries on the next layout. Once captured, the height becomes
                    // minHeight, so the card can't shrink below it.
                    if (viewLayoutChangedFlag == 0) {
                        viewLayoutChangedFlag = findViewById<ConstraintLayout>(R.id.card_content).height
                    } else {
                        findViewById<ConstraintLayout>(R.id.card_content)
                            .minHeight = viewLayoutChangedFlag
                    }

                    val logo =
                        findViewById<AppCompatImageView>(R.id.app_logo)
                    val cardView = findViewById<CardView>(R.id.bottom_sheet)
                    val logoPos = IntArray(2)
                    val cardPos = IntArray(2)
                    logo.getLocationOnScreen(logoPos)
                    cardView.getLocationOnScreen(cardPos)

                    val logoRect =
                        Rect(logoPos[0], logoPos[1], logoPos[0] + logo.measuredWidth, logoPos[1] + logo.measuredHeight)
                    val cardRect =
                        Rect(
                            cardPos[0],
                            cardPos[1],
                            cardPos[0] + cardView.measuredWidth,
                            cardPos[1] + cardView.measuredHeight,
                        )

                    // Rect.intersect both tests and clips logoRect. Example: a logo at (100,50)
                    // sized 200x80 gives (100,50,300,130); a card starting at y 120 overlaps it,
                    // so the logo is hidden.
                    if (logoRect.intersect(cardRect)) {
                        findViewById<AppCompatImageView>(R.id.app_logo).setGone()
                    } else {
                        findViewById<AppCompatImageView>(R.id.app_logo).setVisible()
                    }

                    if (firstTime) {
                        // Keeps the resting offset, drops the sheet by its own height and animates
                        // it back; firstTime limits this to one run, since the listener fires on
                        // every layout.
                        val cardTransY = findViewById<CardView>(R.id.bottom_sheet).translationY
                        findViewById<CardView>(R.id.bottom_sheet).translationY = cardView.height.toFloat()
                        findViewById<CardView>(R.id.bottom_sheet)
                            .animate()
                            .setDuration(500)
                            .translationY(cardTransY)
                            .setInterpolator(DecelerateInterpolator(3f))
                            .setStartDelay(300)
                            .start()

                        findViewById<AppCompatImageView>(R.id.app_logo).alpha = 0f
                        findViewById<AppCompatImageView>(R.id.app_logo)
                            .animate()
                            .setDuration(500)
                            .setStartDelay(300)
                            .setInterpolator(DecelerateInterpolator(3f))
                            .alpha(1f)
                            .start()

                        firstTime = false
                    }
                }
            }
        }
    }
}
