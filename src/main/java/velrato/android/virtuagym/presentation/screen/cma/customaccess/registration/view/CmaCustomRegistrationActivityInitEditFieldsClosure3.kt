package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.common.presentation.widget.edittext.InputTypedEditText

/**
 * Calls onSubmitClicked method.
 * @param activity: Used to call presenter's method.
 */
class CmaCustomRegistrationActivityInitEditFieldsClosure3(val activity: CmaCustomRegistrationActivity) :
        InputTypedEditText.OnActionDoneListener {
    /**
     * The done action on the last field submits the form, the same as clicking the submit button.
     */
    override fun onActionDone() {
        activity.presenter.onSubmitClicked()
    }
}
