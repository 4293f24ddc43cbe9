/*
 * Handles the four buttons of the rest picker by action code. Codes 0 and 1 step the fragment's
 * seconds in 5-second multiples and redraw the timer text with formatTime(). Any other code only
 * hands the current seconds to the fragment's listener.
 */
package velrato.android.virtuagym.presentation.screen.activity.editor.view

import android.view.View
import android.widget.TextView
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

class RestSelectionClickListener(private val fragment: ActivityRestSelectionBottomSheetFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            // Plus: up to the next multiple of 5 seconds, capped at 600
            0 -> {
                // Example: 12 gives 17/5 = 3.4, floored to 3, so 15. An input of 598 gives 120 × 5
                // = 600, and min then keeps the result at 600.
                fragment.seconds = min(600, floor((fragment.seconds + 5).toFloat() / 5).toInt() * 5)
                (fragment.view?.findViewById<View>(R.id.timer) as TextView).text = fragment.formatTime()
            }
            // Minus: down to the previous multiple of 5 seconds, not below 0
            1 -> {
                // Example: 12 gives 7/5 = 1.4, rounded up to 2, so 10. An input of 3 gives -0.4,
                // rounded up to 0, so 0.
                fragment.seconds = max(0, ceil((fragment.seconds - 5).toFloat() / 5).toInt() * 5)
                (fragment.view?.findViewById<View>(R.id.timer) as TextView).text = fragment.formatTime()
            }
            // The listener is nullable, so these clicks do nothing when no listener is attached.
            2 -> fragment.listener?.onRestDecremented(fragment.seconds)
            else -> fragment.listener?.onRestIncremented(fragment.seconds)
        }
    }
}
