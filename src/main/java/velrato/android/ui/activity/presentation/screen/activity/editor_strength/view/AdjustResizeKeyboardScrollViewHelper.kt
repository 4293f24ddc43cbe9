/*
 * Turns IME window insets into keyboard events. onApplyWindowInsets reads the bottom IME inset and
 * keeps visibility and height in public fields. It notifies an optional listener when the height
 * changes while the keyboard is shown, or when the keyboard goes away. The insets are returned
 * unchanged, so they are passed on without being consumed.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor_strength.view

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import javax.inject.Inject

class AdjustResizeKeyboardScrollViewHelper @Inject constructor() : OnApplyWindowInsetsListener {

    lateinit var scrollView: View

    var keyboardChangeListener: OnKeyboardChangeListener? = null

    var keyboardVisible = false
    var keyboardHeight = 0

    /** Follows the keyboard (IME) insets of the view it is installed on. */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // A reported-visible IME with zero height counts as hidden. The listener fires once per
        // distinct height: 0 then 800 fires once, and a repeated 800 fires nothing.
        val visible = insets.isVisible(WindowInsetsCompat.Type.ime()) && height > 0
        if (visible && height != keyboardHeight) {
            keyboardHeight = height
            keyboardChangeListener?.onKeyboardHeightChanged(height)
        } else if (!visible && keyboardVisible) {
            keyboardHeight = 0
            keyboardChangeListener?.onKeyboardHidden()
        }
        keyboardVisible = visible
        return insets
    }

    interface OnKeyboardChangeListener {
        fun onKeyboardHeightChanged(height: Int)
        fun onKeyboardHidden()
    }
}
