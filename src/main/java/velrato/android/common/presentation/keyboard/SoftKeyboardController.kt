package velrato.android.common.presentation.keyboard

import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import javax.inject.Inject

class SoftKeyboardController @Inject constructor() {

    @Inject
    lateinit var inputMethodManager: InputMethodManager

    /**
     * Hides the soft keyboard
     *
     * @param windowToken Window token usually returned by [View.getWindowToken]
     */
    fun hideKeyboard(windowToken: IBinder?) {
        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly; a null token
        // has no window to hide.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    }

    fun showKeyboardExplicitlyDeferred(view: View) {
        // Posted: once the view's queued work has run, the view
        // takes focus and the keyboard is shown for it.
        view.post {
            view.requestFocus()
            inputMethodManager.showSoftInput(view, 0)
        }
    }

    /**
     * Shows the soft keyboard for the view once its queued work has run and it has taken focus.
     */
    fun showKeyboardDeferred(view: View) {
        view.post {
            view.requestFocus()
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
