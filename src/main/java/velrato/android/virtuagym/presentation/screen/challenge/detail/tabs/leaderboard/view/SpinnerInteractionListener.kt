/*
 * Set as both the touch and the item-selected listener of a spinner, it raises a flag on touch and
 * lets exactly one following selection through, dropping selections made without a touch.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

/** Forwards a spinner selection only when the user touched the spinner before it. */
class SpinnerInteractionListener(private val listener: OnItemSelectedListener) : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    private var userSelect = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        userSelect = true
        // Returns false so the spinner still handles the touch itself and opens its dropdown.
        return false
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (userSelect) {
            // Cleared before forwarding, so a later selection with no new touch is dropped.
            userSelect = false
            listener.onItemSelected(position)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
