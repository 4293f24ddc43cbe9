/*
 * A horizontal slider with a row of text options in options_container and a draggable
 * sliding_element in sliding_container. Options are chosen by dragging, through
 * SliderDragCallback, or by a tap whose down and up both land in the same option. selectOption
 * restyles every option and moves the element to the chosen option's x, either by settling the
 * captured view or by a smooth slide. computeScroll then moves the element one step per frame. The
 * listener hears about drag start and stop and about each selection.
 */
package velrato.android.common.presentation.widget.slider

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import velrato.android.common.extensions.inflate
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.widget_slider.view.*
import kotlin.math.max
import kotlin.math.min

class SliderView (context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        const val ZERO_INDEX = 0
    }

    /**
     * Kept in display order; these indices are the ones passed to selectOption and the listener.
     */
    val options: MutableList<TextView> = mutableListOf()

    /**
     * A copy of an ACTION_DOWN that landed outside the sliding element; it is recycled and cleared
     * on up or cancel.
     */
    var downEvent: MotionEvent? = null

    /**
     * Holds the result of settleCapturedViewAt, which is true while the settle animation is still
     * running.
     */
    var isSettling = false

    private var selectedIndex = ZERO_INDEX

    var dragHelper: ViewDragHelper

    /**
     * Last option's x, filled in lazily by SliderDragCallback.
     */
    var maxPosition: Int? = null

    var listener: Listener? = null

    init {
        inflate(R.layout.widget_slider, true)

        // The helper drags children of sliding_container and reports to a callback that reads this
        // view's options.
        dragHelper = ViewDragHelper.create(sliding_container, SliderDragCallback(this))
        // Snaps back to the selected option on every layout change of the sliding element.
        sliding_element.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (selectedIndex in options.indices) selectOption(selectedIndex)
        }
    }

    private fun setOptionAsSelected(view: TextView) {
        view.setTextAppearance(context, R.style.TextBody2_SemiBold)
    }

    private fun setOptionAsUnselected(view: TextView) {
        view.setTextAppearance(context, R.style.TextBody2)
        // The colour is set after the appearance so that it overrides the appearance's own text
        // colour.
        view.setTextColor(ContextCompat.getColor(context, R.color.fg_text_tertiary))
    }

    /**
     * Compares against the view's bounds in its parent's coordinates, with edges inclusive; a null
     * view gives false.
     */
    fun isPointInView(view: View?, x: Float, y: Float) =
        view != null
            && x >= view.left
            && x <= view.right
            && y >= view.top
            && y <= view.bottom

    /**
     * You can choose how many options there are and which option should be preselected.
     * Index starts at 0!
     */
    fun setOptions(options: List<Int>, selectedIndex: Int) {
        // Negative indices become 0, so -2 selects the first option.
        val finalSelectedIndex = max(ZERO_INDEX, min(selectedIndex, options.size))
        this.selectedIndex = finalSelectedIndex
        options_container.weightSum = options.size.toFloat()
        this.options.clear()
        // Forces the drag callback to recompute the limit from the new last option.
        maxPosition = null
        options_container.removeAllViews()

        options.forEachIndexed{ index, element ->
            val view = options_container.inflate(R.layout.widget_slider_text_view)
                as TextView
            // Each element is a string resource id.
            view.text = resources.getString(element)
            if (index == selectedIndex) {
                setOptionAsSelected(view)
            } else {
                setOptionAsUnselected(view)
            }
            // The element cannot move to this option until the option has been laid out, so the
            // move is deferred to its first layout.
            if (index == finalSelectedIndex) {
                view.addOnLayoutChangeListener(
                    SliderOptionLayoutListener(
                        this,
                        finalSelectedIndex,
                        view
                    )
                )
            }
            options_container.addView(view)
            this.options.add(view)
        }
    }

    fun selectOption(index: Int) {
        // Throws for an index outside options.
        val selectedOption = options[index]
        selectedIndex = index
        options.forEach {
            if (it == selectedOption) {
                setOptionAsSelected(it)
            } else {
                setOptionAsUnselected(it)
            }
        }
        val destX = selectedOption.x.toInt()
        // While the user still holds the element, it settles the captured view; otherwise it
        // slides from where it is. Both need computeScroll to advance.
        if (dragHelper.viewDragState == ViewDragHelper.STATE_DRAGGING) {
            isSettling = dragHelper.settleCapturedViewAt(destX, ZERO_INDEX)
        } else {
            dragHelper.smoothSlideViewTo(sliding_element, destX, ZERO_INDEX)
        }
    }

    override fun computeScroll() {
        // Advances the settle by one step and schedules the next frame until the helper reports it
        // is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The helper still sees every event to track drags, but returning true sends all touches
        // to onTouchEvent.
        dragHelper.shouldInterceptTouchEvent(event)
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down on the sliding element is left to the drag helper; any other down is kept
                // as a possible tap.
                if (!isPointInView(sliding_element, event.x, event.y)) {
                    downEvent?.recycle()
                    downEvent = MotionEvent.obtain(event)
                }
            }
            // An option is tapped only if both the saved down and this ACTION_UP fall inside it;
            // ACTION_CANCEL only clears the saved event.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                downEvent?.apply {
                    options.forEachIndexed { index, it ->
                        val wasDownInView = isPointInView(it, downEvent?.x ?: 0f, downEvent?.y ?: 0f)
                        val isUpInView = isPointInView(it, event.x, event.y)
                        if (wasDownInView && isUpInView && event.action == MotionEvent.ACTION_UP) {
                            selectOption(index)
                            listener?.onOptionSelected(index)
                        }
                    }
                }
                // Returns the copied event to the MotionEvent pool so it can be reused.
                downEvent?.recycle()
                downEvent = null
            }
        }

        // Return true so further events are delivered to us and will trigger a click event.
        // Otherwise we don't get an ACTION_UP event.
        return true
    }

    interface Listener {
        fun onDragStarted()
        fun onDragStopped()
        fun onOptionSelected(index: Int)
    }
}
