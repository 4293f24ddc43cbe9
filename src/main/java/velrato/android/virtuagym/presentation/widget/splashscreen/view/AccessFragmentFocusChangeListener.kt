/*
 * Checks the login form's password or email input when that input loses focus, reads its text from
 * the fragment's view, and then either shows a minimum-length error of 6 or clears errors through
 * the fragment or its presenter's view.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.view.View
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

class AccessFragmentFocusChangeListener(
    private val fragment: AccessFragment,
    private val focusTarget: Int
) : View.OnFocusChangeListener {

    // Target 0 validates the password field, any other target the email field.
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (focusTarget == 0) {
            if (!hasFocus) {
                val inputText: String = fragment.view!!.findViewById<RoundedCornersInputEditText>(R.id.password).getInputText()
                // Empty text passes, so only lengths 1 to 5 fail, and the email branch below uses
                // the same rule: "abcd" (4) shows the error, while "" or "abcdef" (6) clears it.
                if (inputText.isNotEmpty() && inputText.length < 6) {
                    fragment.presenter.view.showPasswordError(6)
                } else {
                    fragment.clearPasswordError()
                }
            }
        } else {
            if (!hasFocus) {
                val inputText: String = fragment.view!!.findViewById<RoundedCornersInputEditText>(R.id.email).getInputText()
                if (inputText.isNotEmpty() && inputText.length < 6) {
                    fragment.presenter.view.showEmailError(6)
                } else {
                    fragment.presenter.view.clearErrors()
                }
            }
        }
    }
}
