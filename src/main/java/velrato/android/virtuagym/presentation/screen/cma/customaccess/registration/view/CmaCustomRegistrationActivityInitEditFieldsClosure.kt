/*
 * Moves keyboard focus to the password field when the done action fires on the input this listener
 * is attached to, so entry goes on without tapping the next field.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Sets focus to Password EditText.
 * @param activity: Used to access the EditText widget.
 */
class CmaCustomRegistrationActivityInitEditFieldsClosure(val activity: CmaCustomRegistrationActivity) :
        InputTypedEditText.OnActionDoneListener {
    override fun onActionDone() {
        // The view is looked up on each call, and the cast throws if the id finds no view or a
        // view of another type.
        val passwordEditText = activity.findViewById(R.id.password_edit_text)
                as RoundedCornersInputEditText
        passwordEditText.editText.requestFocus()
    }
}
