/*
 * Sends a click to the presenter's login or submit handler, chosen by the type fixed at
 * construction.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import android.view.View

class CmaCustomRegistrationClickListener(val activity: CmaCustomRegistrationActivity, val type: Int) :
        View.OnClickListener {
    /**
     * The clicked view is ignored, so one instance can serve any number of views of the same type.
     */
    override fun onClick(view: View?) {
        // Type 0 handles login, any other type submits the registration.
        when (type) {
            0 -> activity.presenter.onLoginClicked()
            else -> activity.presenter.onSubmitClicked()
        }
    }
}
