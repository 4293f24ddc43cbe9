/*
 * When the password field reports its done action, reads the current text of the email and
 * password fields and submits both to the presenter, email first.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

class AccessFragmentInitPasswordInputFieldClosure2(
    private val fragment: AccessFragment
) : InputTypedEditText.OnActionDoneListener {

    override fun onActionDone() {
        fragment
            .presenter
            .submit(
                fragment.view!!.findViewById<RoundedCornersInputEditText>(R.id.email).getInputText(),
                fragment.view!!.findViewById<RoundedCornersInputEditText>(R.id.password).getInputText()
            )
    }
}
