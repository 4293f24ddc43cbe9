package velrato.android.ui.activity.presentation.screen.activity.editor_strength.view

import android.view.View

import javax.inject.Inject

/**
 * Holds the scroll view and the last known keyboard state, and reports keyboard changes to a
 * single listener.
 */
class AdjustResizeKeyboardScrollViewHelper @Inject constructor() {

    lateinit var scrollView: View

    var keyboardChangeListener: OnKeyboardChangeListener? = null

    var keyboardVisible = false
    var keyboardHeight = 0

    /**
     * Height changes and hiding are reported through separate callbacks.
     */
    interface OnKeyboardChangeListener {
        fun onKeyboardHeightChanged(height: Int)
        fun onKeyboardHidden()
    }
}
