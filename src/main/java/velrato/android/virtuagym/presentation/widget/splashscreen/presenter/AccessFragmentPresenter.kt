/*
 * Validates login and sign-up input and decides which view action to run. Each click handler
 * funnels through validateAndProceed, which checks connectivity and minimum lengths before calling
 * the supplied action. Login can skip validation entirely and go to OAuth when a preference flag
 * is set. submit picks login or sign-up from the view's current animation state.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.presenter

import android.content.Context
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.presentation.base.Presenter
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import javax.inject.Inject

class AccessFragmentPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var context: Context

    /**
     * Must be assigned before any handler runs; reading an unassigned lateinit property throws.
     */
    lateinit var view: View

    interface View {
        fun hideDevSettingsButton()
        fun startOAuthLogin()
        fun signUp(email: String, password: String)
        fun login(email: String, password: String)
        fun showAlreadyLoggedIn(errorMessage: String)
        fun showNetworkError()
        fun showEmailError(minLength: Int)
        fun focusEmailInput()
        fun showPasswordError(minLength: Int)
        fun focusPasswordInput()
        fun showProgress()
        fun clearErrors()
        fun notifyDismissed()
        fun getAnimationState(): AccessFragment.AnimationState
        fun onAuthorized()
        fun showError(message: String)
    }

    fun onSignUpClicked(email: String, password: String) {
        validateAndProceed(email, password) {
            view.signUp(email, password)
        }
    }

    fun onLoginClicked(email: String, password: String) {
        // When this boolean preference is true, login ignores the typed email and password. It
        // starts OAuth unless the stored auth state is already authorized.
        if (VelratoAppBase.prefs.getBoolean("dev.force_vg_oauth_authentication", false)) {
            val prefs = VgOauthStatePrefsInteractor.getInstance(context)
            if (!prefs.getAuthState().isAuthorized) {
                view.startOAuthLogin()
            } else {
                view.showAlreadyLoggedIn("User is already logged in")
            }
        } else {
            validateAndProceed(email, password) {
                view.login(email, password)
            }
        }
    }

    fun validateAndProceed(email: String, password: String, onSuccess: () -> Unit) {
        if (networkDetector.isConnected()) {
            val emailIsValid = email.length >= 6
            val passwordIsValid = password.length >= 6

            if (emailIsValid && passwordIsValid) {
                view.clearErrors()
                view.showProgress()
                onSuccess()
            } else {
                // With both fields invalid, both errors show but only email is focused. Password
                // gets focus only when email alone passed.
                if (!emailIsValid) {
                    view.showEmailError(6)
                    view.focusEmailInput()
                }
                if (!passwordIsValid) {
                    view.showPasswordError(6)
                    if (emailIsValid) {
                        view.focusPasswordInput()
                    }
                }
            }
        } else {
            view.showNetworkError()
        }
    }

    fun submit(email: String, password: String) {
        // Any state other than LOGIN is treated as sign-up, with the same validation as
        // onSignUpClicked.
        when (view.getAnimationState()) {
            AccessFragment.AnimationState.LOGIN -> onLoginClicked(email, password)
            else -> validateAndProceed(email, password) { view.signUp(email, password) }
        }
    }

    companion object
}
