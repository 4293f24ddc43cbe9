/*
 * When the email field reports its done action, moves focus to the inner edit text of the password
 * field, so entry continues there.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

class AccessFragmentInitEmailInputFieldClosure2(
    private val fragment: AccessFragment
) : InputTypedEditText.OnActionDoneListener {

    override fun onActionDone() {
        fragment
            .view!!
            .findViewById<RoundedCornersInputEditText>(R.id.password)
            .editText
            .requestFocus()
    }
}
