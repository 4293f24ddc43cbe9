/*
 * Validates the email and password typed on the login screen, shows field errors through its View,
 * and passes valid credentials with the registration identifiers to
 * CmaCustomAccessPresenter.connectAndLogin. It also serves as that access presenter's View: it
 * forwards settings from its own View and maps returned ApiErrors to field errors or a message
 * dialog. The view field is lateinit, so it must be set before login, settings or showApiErrors
 * run.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.login.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.validation.EmailValidator
import velrato.android.common.domain.api.ApiError
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import javax.inject.Inject

class CmaCustomLoginPresenter @Inject constructor() : ScreenPresenter(), CmaCustomAccessPresenter.View {
    interface View {
        val settings: AccessPresenter.Settings

        fun showEmailError()
        fun showPasswordError()
        fun showNetworkError()
        fun showError(messageId: Int)
        fun clearErrors()

        val registrationInfo: CmaCustomRegistrationInfo

        val email: String
        val password: String

        fun returnRegistrationInfo()
    }

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var customAccessPresenter: CmaCustomAccessPresenter
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    override val settings: AccessPresenter.Settings
        get() = view.settings

    /**
     * Errors are handled one by one, so two email codes in the list call showEmailError twice. Any
     * code outside the eight field codes opens a dialog with its messageId.
     */
    override fun showApiErrors(apiErrors: List<ApiError>) {
        for (error in apiErrors) {
            when (error) {
                ApiError.EMAIL_INVALID, ApiError.EMAIL_TOO_SHORT, ApiError.EMAIL_TOO_LONG, ApiError.EMAIL_REQUIRED -> view.showEmailError()
                ApiError.PASSWORD_INVALID_CHARS, ApiError.PASSWORD_TOO_LONG, ApiError.PASSWORD_TOO_SHORT, ApiError.PASSWORD_REQUIRED -> view.showPasswordError()
                else -> view.showError(error.messageId)
            }
        }
    }

    /**
     * An offline check returns before clearErrors, so field errors from an earlier attempt stay
     * visible under the network dialog.
     */
    fun login() {
        if (!networkDetector.isConnected()) {
            view.showNetworkError()
            return
        }

        view.clearErrors()

        val email = view.email
        // An empty or malformed email is flagged, and the password check below still runs so both
        // errors can show.
        val emailInvalid = email.isEmpty() || !EmailValidator.isValid(email)
        if (emailInvalid) {
            view.showEmailError()
        }

        val password = view.password
        // A valid password has 6 to 30 characters inclusive. Length 5 or 31 shows the password
        // error and blocks login. Length 6 with a bad email shows only the email error and also
        // blocks login.
        if (password.length < 6 || password.length > 30) {
            view.showPasswordError()
        } else if (!emailInvalid) {
            // Email and password are read from the view again here, so connectAndLogin gets the
            // current field text and the identifiers carried in the registration info.
            customAccessPresenter.connectAndLogin(view.email, view.password, view.registrationInfo.identifiers)
        }
    }

    companion object {}
}
