package velrato.android.common.presentation.widget.button

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * A class, that can be used as a TouchListener on any view (e.g. a Button).
 * It cyclically runs a clickNormal Listener, emulating keyboard-like behaviour. First
 * click is fired immediately, next one after the initialInterval, and subsequent ones
 * after the normalInterval, which shrinks by 2% per repeat when graduallyIncreaseSpeed is set.
 */
class RepeatListener(
        private val initialInterval: Int,
        private val normalInterval: Int,
        private val clickListener: View.OnClickListener?,
        private val graduallyIncreaseSpeed: Boolean,
) : View.OnTouchListener {

    private var pressedView: View? = null
    private val handler = Handler()
    /**
     * Placeholder only; the init block always replaces it with normalInterval before any touch
     * event.
     */
    private var currentInterval = 200

    /**
     * @param initialInterval The interval after first click event
     * *
     * @param normalInterval The interval after second and subsequent click
     * * events
     * *
     * @param clickListener The OnClickListener, that will be called
     * * periodically
     */
    init {
        // Zero is accepted and reposts the runnable with no delay on every cycle.
        if (initialInterval < 0 || normalInterval < 0) {
            throw IllegalArgumentException("negative interval")
        }

        this.currentInterval = normalInterval
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clears any pending repeat so a second ACTION_DOWN never leaves two repeat chains
                // running.
                handler.removeCallbacks(repeatRunnable)
                handler.postDelayed(repeatRunnable, initialInterval.toLong())
                this.pressedView = view
                view.isPressed = true
                // The first click fires immediately on press; repeats start after initialInterval.
                clickListener?.onClick(view)
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Restores the starting speed so the next press does not begin at the shortened
                // interval.
                if (graduallyIncreaseSpeed) {
                    currentInterval = normalInterval
                }
                handler.removeCallbacks(repeatRunnable)
                pressedView?.isPressed = false
                pressedView = null
                return true
            }

            else -> return false
        }
    }

    private val repeatRunnable: Runnable = object : Runnable {

        override fun run() {
            // Throws IllegalStateException if a repeat runs after the press was cleared; removing
            // callbacks on up/cancel prevents that.
            checkNotNull(pressedView).also { view ->
                if (view.isEnabled) {
                    // Reposted before the click so the listener's own work does not delay the next
                    // cycle.
                    handler.postDelayed(this, currentInterval.toLong())

                    if (graduallyIncreaseSpeed) {
                        // Shrinks by 2% per repeat and rounds, e.g. 100 -> 98 -> 96 -> 94; at
                        // 25 or less it stays fixed, since the 2% drop is then under half a
                        // millisecond and rounds back to the same value.
                        currentInterval = (currentInterval * 0.98).roundToInt()
                    }

                    clickListener?.onClick(pressedView)
                } else {
                    // A view disabled mid-press stops repeating and loses its pressed state.
                    handler.removeCallbacks(this)
                    pressedView?.isPressed = false
                    pressedView = null
                }
            }
        }
    }
}
