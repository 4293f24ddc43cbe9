/*
 * Moves keyboard focus to the confirm-password field when the done action fires on the input this
 * listener is attached to.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Sets focus to Confirm Password EditText.
 * @param activity: Used to access the EditText widget.
 */
class CmaCustomRegistrationActivityInitEditFieldsClosure2(val activity: CmaCustomRegistrationActivity) :
        InputTypedEditText.OnActionDoneListener {
    override fun onActionDone() {
        // The view is looked up on each call rather than cached, and the cast throws if the id
        // finds no view or a view of another type.
        val confirmPasswordEditText = activity.findViewById(R.id.confirm_password_edit_text)
                as RoundedCornersInputEditText
        confirmPasswordEditText.editText.requestFocus()
    }
}
