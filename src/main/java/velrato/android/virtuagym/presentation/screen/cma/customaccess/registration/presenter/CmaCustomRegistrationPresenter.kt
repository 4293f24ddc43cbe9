/*
 * Validates the club member sign-up form and passes a valid one to the custom-access presenter's
 * connectClubMember. onSignUpAction checks connectivity first, then checks every field, so all
 * field errors show at once. Server errors come back through showApiErrors, which maps them to
 * field errors, a login prompt or a message dialog. The login prompt action packs the form into a
 * CmaCustomRegistrationInfo and starts the login activity for a result. The view must be set
 * before any handler runs, and the identifier types are read from string resources through the
 * navigator's activity.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.presenter

import android.content.Intent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.validation.EmailValidator
import velrato.android.common.domain.api.ApiError
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.CmaCustomAccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view.CmaCustomLoginActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Sign-up for the club's own members: the club's member identifiers, email and password are
 * checked here, then sent as a connect request through the shared custom-access flow.
 */
class CmaCustomRegistrationPresenter @Inject constructor() : ScreenPresenter(), CmaCustomAccessPresenter.View {
    /**
     * The getters read the form's current input, and the show methods mark field errors or open
     * dialogs.
     */
    interface View {
        fun initIdentifierInputFields(primaryFieldType: ClubMemberIdentifier.Type?, secondaryFieldType: ClubMemberIdentifier.Type?)
        fun getPrimaryIdentifier(): String
        fun getSecondaryIdentifier(): String
        fun getEmail(): String
        fun getPassword(): String
        fun getConfirmPassword(): String
        fun setPrimaryIdentifier(value: String)
        fun setSecondaryIdentifier(value: String)
        fun setEmail(value: String)
        fun setPassword(value: String)
        fun getAccessSettings(): AccessPresenter.Settings
        fun getEmailExtra(): String?
        fun getPasswordExtra(): String?
        fun showNetworkError()
        fun showMessageDialog(messageId: Int)
        fun showLoginPrompt(accessTokenResponse: Int)
        fun clearErrors()
        fun clearFields()
        fun showBirthdayPicker(value: Calendar)
        fun fillIdentifiers(identifiers: List<ClubMemberIdentifier>)
        fun showPrimaryIdentifierError()
        fun showSecondaryIdentifierError()
        fun showEmailError()
        fun showPasswordRequirements()
        fun showPasswordMismatch()
    }

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var customAccessPresenter: CmaCustomAccessPresenter
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before any handler runs, because reading an unset lateinit throws.
     */
    lateinit var view: View

    /** The identifiers the club asks of its members, from the build's settings. */
    val primaryIdentifierType: ClubMemberIdentifier.Type?
        get() = identifierType(R.string.cma_primary_identifier_type)
    val secondaryIdentifierType: ClubMemberIdentifier.Type?
        get() = identifierType(R.string.cma_secondary_identifier_type)

    /**
     * The custom-access flow reads its settings from the view again on every access.
     */
    override val settings: AccessPresenter.Settings
        get() = view.getAccessSettings()

    /**
     * The resource string must equal an enum name exactly; a string that matches no name gives
     * null.
     */
    private fun identifierType(resId: Int) =
        ClubMemberIdentifier.Type.values().find { it.name == navigator.activity.getString(resId) }

    /**
     * Null types fall back to NONE, then any identifier whose type has no input field is dropped,
     * so the list holds at most two entries.
     */
    private fun identifiers() = listOf(
        ClubMemberIdentifier(primaryIdentifierType ?: ClubMemberIdentifier.Type.NONE, view.getPrimaryIdentifier()),
        ClubMemberIdentifier(secondaryIdentifierType ?: ClubMemberIdentifier.Type.NONE, view.getSecondaryIdentifier())
    ).filter { it.type.hasIdentifierInputField }

    fun onSubmitClicked() = onSignUpAction()

    /**
     * Without a connection, only the network error shows and no field is checked.
     */
    fun onSignUpAction() {
        if (!networkDetector.isConnected()) {
            view.showNetworkError()
            return
        }
        view.clearErrors()
        // Every check runs even after a failure so that all field errors appear together; valid
        // only decides whether to submit.
        var valid = true
        // A blank identifier counts as missing only when its type has an input field, and a null
        // type is never checked.
        if (primaryIdentifierType?.hasIdentifierInputField == true && view.getPrimaryIdentifier().isBlank()) {
            view.showPrimaryIdentifierError()
            valid = false
        }
        if (secondaryIdentifierType?.hasIdentifierInputField == true && view.getSecondaryIdentifier().isBlank()) {
            view.showSecondaryIdentifierError()
            valid = false
        }
        val email = view.getEmail()
        if (!EmailValidator.isValid(email)) {
            view.showEmailError()
            valid = false
        }
        val password = view.getPassword()
        // The length must be 6 to 30 inclusive; with 5 or 31 characters the requirements show, and
        // the confirmation is not compared.
        if (password.length < 6 || password.length > 30) {
            view.showPasswordRequirements()
            valid = false
        } else if (password != view.getConfirmPassword()) {
            view.showPasswordMismatch()
            valid = false
        }
        if (valid) {
            customAccessPresenter.connectClubMember(email, password, identifiers(), false)
        }
    }

    /**
     * Each error is handled in turn, so EMAIL_INVALID with PASSWORD_TOO_SHORT marks both fields,
     * and several other errors can open several dialogs.
     */
    override fun showApiErrors(apiErrors: List<ApiError>) {
        for (error in apiErrors) {
            when (error) {
                ApiError.EMAIL_INVALID, ApiError.EMAIL_TOO_SHORT, ApiError.EMAIL_TOO_LONG, ApiError.EMAIL_REQUIRED -> view.showEmailError()
                ApiError.PASSWORD_INVALID_CHARS, ApiError.PASSWORD_TOO_LONG, ApiError.PASSWORD_TOO_SHORT, ApiError.PASSWORD_REQUIRED -> view.showPasswordRequirements()
                // An email already in use with connecting allowed offers a login instead of an
                // error.
                ApiError.EMAIL_IN_USE_CONNECT_ALLOWED -> view.showLoginPrompt(error.messageId)
                else -> view.showMessageDialog(error.messageId)
            }
        }
    }

    /** Logs in with the existing account and connects it; a cancelled login hands the form back. */
    fun onLoginPromptAction() {
        // The identifiers are built from the current input, as on submit, so the login screen
        // receives what the user typed.
        val info = CmaCustomRegistrationInfo(BuildFlavourConfig.cmaClubId.toLong(), customAccessPresenter.clubName, view.getEmail(), view.getPassword(), identifiers())
        val intent = Intent(navigator.activity, CmaCustomLoginActivity::class.java)
            .putExtra(CmaCustomLoginActivity.EXTRA_REGISTRATION_INFO, info)
        // The login screen answers to the activity under this request code.
        navigator.activity.startActivityForResult(intent, CmaCustomRegistrationActivity.REQUEST_CODE_EMAIL_ACTIVITY)
    }

    fun onLoginClicked() = onLoginPromptAction()

    /**
     * Clears every error mark, not just the one on the clicked field.
     */
    fun onProblemEditTextClicked() = view.clearErrors()

    fun onBirthdayClick() = view.showBirthdayPicker(Calendar.getInstance())

    /**
     * Formatted as year-month-day digits in the US locale, so the text does not depend on the
     * device's locale.
     */
    fun onBirthdayDatePicked(date: Date) {
        val value = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        // When the primary type is not BIRTHDAY, the date goes to the secondary field whatever
        // that field's type is.
        if (primaryIdentifierType == ClubMemberIdentifier.Type.BIRTHDAY) {
            view.setPrimaryIdentifier(value)
        } else {
            view.setSecondaryIdentifier(value)
        }
    }

    fun onTermsOfUseClicked() = navigator.openTermsAndConditions()

    fun onPrivacyPolicyClicked() = navigator.openPrivacyStatement()

    fun onUserAgreementClicked() = navigator.openUrl(navigator.activity.getString(R.string.club_terms_and_conditions_url))

    fun onCookiePolicyClicked() = navigator.openUrl(navigator.activity.getString(R.string.club_privacy_statement_url))
}
