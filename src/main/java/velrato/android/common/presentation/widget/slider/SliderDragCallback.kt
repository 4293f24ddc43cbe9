/*
 * Controls how SliderView's sliding element is dragged through ViewDragHelper. tryCaptureView
 * records the time and x at capture and allows only sliding_element to be captured.
 * clampViewPositionHorizontal keeps the element between 0 and the last option's x. Drag state
 * changes go to the slider's listener. On release the callback works out speed from the capture
 * values and picks an option, by direction for a fast fling or by the element's centre otherwise,
 * then calls selectOption and onOptionSelected.
 */
package velrato.android.common.presentation.widget.slider

import android.view.View
import androidx.customview.widget.ViewDragHelper
import velrato.android.common.presentation.widget.slider.SliderView.Companion.ZERO_INDEX
import kotlinx.android.synthetic.main.widget_slider.view.*
import kotlin.math.max
import kotlin.math.min

class SliderDragCallback(val slider: SliderView) : ViewDragHelper.Callback() {

    var downTime: Long = 0
    var downX: Float = 0f

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        // Cached on first use; SliderView.setOptions resets it to null so it is recomputed for new
        // options. last() throws if options is empty.
        if (slider.maxPosition == null) {
            slider.maxPosition = slider.options
                .last()
                .x
                .toInt()
        }

        val limit = slider.maxPosition!!
        // Example: limit 600 turns left -20 into 0 and left 700 into 600.
        return max(ZERO_INDEX, min(left, limit))
    }

    override fun onViewDragStateChanged(state: Int) {
        when (state) {
            ViewDragHelper.STATE_IDLE -> slider.listener?.onDragStopped()
            ViewDragHelper.STATE_DRAGGING -> slider.listener?.onDragStarted()
        }
    }

    override fun onViewReleased(releasedChild: View, xVelocity: Float, yVelocity: Float) {
        // Pixels per millisecond since capture. Example: 120 px in 150 ms gives 0.8, above 0.6, so
        // it counts as a fling.
        val speed = (releasedChild.x - downX) / (System.currentTimeMillis() - downTime)
        val isFast = Math.abs(speed) > 0.6f
        // Index 0 is the leftmost position.
        // If `speed` is negative, the user is currently dragging to the left.
        val indexToSettle: Int =
            if (isFast) {
                // A left fling settles on the nearest option at or left of the element, and a
                // right fling on the nearest at or right of it.
                if (speed < 0) {
                    slider.options.indexOfLast { option ->
                        option.x <= releasedChild.x
                    }
                } else {
                    slider.options.indexOfFirst { option ->
                        option.x >= releasedChild.x
                    }
                }
            } else {
                // A slow release uses the element's centre. Example: x 100 and width 200 give
                // centre 200; options at 0, 150 and 300 give index 1.
                slider.options.indexOfLast { option ->
                    option.x <= releasedChild.width / 2f + releasedChild.x
                }
            }
        slider.selectOption(indexToSettle)
        slider.listener?.onOptionSelected(indexToSettle)
    }

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        // Recorded for every child offered, even those that are not captured.
        downTime = System.currentTimeMillis()
        downX = child.x
        return child == slider.sliding_element
    }
}
