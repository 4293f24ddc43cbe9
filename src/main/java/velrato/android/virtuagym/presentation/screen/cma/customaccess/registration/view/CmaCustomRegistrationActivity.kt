/*
 * Runs a sign-up screen that collects up to two club member identifiers plus an email and a
 * password, and acts as a passive view for CmaCustomRegistrationPresenter. onCreate sets up the
 * input widgets, points the presenter at this activity and attaches the presenter to its
 * customAccessPresenter. It then seeds fields from the intent extras and shows only the identifier
 * fields whose types need them. Taps, keyboard done actions and agreement links are forwarded to
 * the presenter, which calls back through the View methods below to read fields, show errors and
 * open dialogs. Event subscriptions live only between onResume and onPause.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setVisible

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.date.DatePickerDialog
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.common.presentation.widget.text.AgreementOfUseSpanGenerator
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.presenter.CmaCustomRegistrationPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.activity_cma_connect_account_register.*

import java.util.Calendar

import javax.inject.Inject

/**
 * Implements every View callback by reading or writing one of five input widgets or by building a
 * dialog through dialogFactory; all decisions stay in the presenter.
 */
class CmaCustomRegistrationActivity : BaseActivity(), CmaCustomRegistrationPresenter.View {

    /**
     * The injected fields are lateinit and are filled only by the inject call in onCreate, so
     * touching any of them earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: CmaCustomRegistrationPresenter
    @Inject
    lateinit var dialogFactory: DialogFactory
    @Inject
    lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cma_connect_account_register)
        // Injection has to come before keyboardHelper, presenter and dialogFactory are used
        // further down.
        Injector.activityComponent(this).inject(this)
        keyboardHelper.attachToActivity(this)
        setSupportActionBar(toolbar)
        displayCancel(toolbar)
        supportActionBar?.setTitle(R.string.create_account)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        scroll_view.applyStartInsets()

        // Email input rejects characters outside the EMAIL filter and is capped at 60 characters;
        // the done key moves focus on to the password.
        email_edit_text.setInputFilters(CustomInputFilter(InputFilterType.EMAIL), InputFilter.LengthFilter(60))
        email_edit_text.setInputTypes(InputTypedEditText.CustomInputType.EMAIL)
        email_edit_text.setOnActionDoneListener { password_edit_text.editText.requestFocus() }

        password_edit_text.setInputFilters(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(30))
        password_edit_text.setInputTypes(InputTypedEditText.CustomInputType.PASSWORD)
        // The hint is formatted with 6 and 30, and the 30 matches the LengthFilter on the line
        // above, so the widget itself never accepts more than the stated maximum.
        password_edit_text.setMandatoryText(getString(R.string.password_requirements, 6, 30))
        password_edit_text.setOnActionDoneListener { confirm_password_edit_text.editText.requestFocus() }

        confirm_password_edit_text.setInputFilters(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(30))
        confirm_password_edit_text.setInputTypes(InputTypedEditText.CustomInputType.PASSWORD)
        // The done key on the confirm field submits the form, exactly like the sign-up button
        // below.
        confirm_password_edit_text.setOnActionDoneListener { presenter.onSignUpAction() }

        // Each clickable span in the agreement text forwards to its own presenter handler, in the
        // order terms, privacy, user agreement, cookie policy.
        val spannableAgreement = AgreementOfUseSpanGenerator.createClickableAgreementSpan(
                this,
                { presenter.onTermsOfUseClicked() },
                { presenter.onPrivacyPolicyClicked() },
                { presenter.onUserAgreementClicked() },
                { presenter.onCookiePolicyClicked() },
                AgreementOfUseSpanGenerator.Style.UNDERLINE
        )

        agreement_of_use.setText(spannableAgreement)
        // Without LinkMovementMethod the clickable spans would be drawn but would not react to
        // taps.
        agreement_of_use.movementMethod = LinkMovementMethod.getInstance()
        sign_up_button.setOnClickListener { presenter.onSignUpAction() }

        // presenter.view is assigned before attachView runs, so it is already set when the
        // presenter is attached to the custom access presenter.
        presenter.view = this
        presenter.customAccessPresenter.attachView(presenter)

        // Get info (if it's there) from previous screen
        // The initial info is passed to here via the incoming intent
        getEmailExtra()?.let { setEmail(it) }
        // A missing extra gives null and leaves the field untouched.
        getPasswordExtra()?.let { setPassword(it) }
        // Either type may be null; a null type is handled in initIdentifierField as one with no
        // input field.
        initIdentifierInputFields(presenter.primaryIdentifierType, presenter.secondaryIdentifierType)
    }

    /**
     * Builds a focus chain for the done key: primary goes to secondary if that field is shown,
     * otherwise to email, and secondary always goes to email. Example: primary MEMBER_ID and
     * secondary null give secondInputFieldVisible false, so done on the primary field jumps
     * straight to email.
     */
    override fun initIdentifierInputFields(primaryFieldType: ClubMemberIdentifier.Type?, secondaryFieldType: ClubMemberIdentifier.Type?) {
        val secondInputFieldVisible = secondaryFieldType?.hasIdentifierInputField ?: false

        val focusOnEmail = (fun() {
            email_edit_text.editText.requestFocus()
        })

        val focusOnSecondIdentifier = (fun() {
            secondary_identifier_edit_text.editText.requestFocus()
        })

        val actionDoneAction = if (!secondInputFieldVisible) focusOnEmail else focusOnSecondIdentifier

        initIdentifierField(primaryFieldType, primary_identifier_edit_text, actionDoneAction)
        initIdentifierField(secondaryFieldType, secondary_identifier_edit_text, focusOnEmail)
    }

    /**
     * Never hides a field: when the type has no input field, the widget keeps whatever visibility
     * it already had, and only an EMAIL type has a further effect.
     */
    fun initIdentifierField(type: ClubMemberIdentifier.Type?, identifierEditText: RoundedCornersInputEditText, actionDoneAction: () -> Unit) {
        val shouldBeVisible = type?.hasIdentifierInputField ?: false
        // MEMBER_ID is the only type switched to numeric input; other visible types keep the
        // widget's default input type.
        val onlyDigits = type == ClubMemberIdentifier.Type.MEMBER_ID

        if (shouldBeVisible) {
            type?.let {
                if (onlyDigits) {
                    identifierEditText.setInputTypes(InputTypedEditText.CustomInputType.NUMBERS)
                }
                // Visible identifier fields accept up to 255 characters, with emoji filtered out.
                identifierEditText.setInputFilters(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(255))
                identifierEditText.setOnActionDoneListener { actionDoneAction() }

                if (it == ClubMemberIdentifier.Type.BIRTHDAY) {
                    // Disable the soft keyboard and make the text not editable when birthday custom identifier is shown
                    // Don't allow editing of this custom identifier, date picker should be shown to choose a date
                    identifierEditText.editText.apply {
                        showSoftInputOnFocus = false
                        isCursorVisible = false
                        // Both listeners open the picker. The click listener covers a tap on a
                        // field that already has focus, and the focus listener covers focus
                        // arriving any other way, for example from the done key on the primary
                        // field.
                        setOnClickListener { presenter.onBirthdayClick() }
                        setOnFocusChangeListener { _, hasFocus ->
                            if (hasFocus) {
                                presenter.onBirthdayClick()
                            }
                        }
                    }
                }
            }

            // Reached only when the type exists and has an input field.
            identifierEditText.setVisible()
        } else if (type == ClubMemberIdentifier.Type.EMAIL) {
            // If the custom identifier is an email then take the info text of this custom identifier edittext
            // and apply it to the original email identifier text
            email_edit_text.infoText = identifierEditText.infoText
        }
    }

    /**
     * Handles only a RESULT_CANCELED return for REQUEST_CODE_EMAIL_ACTIVITY that carries a
     * registration info extra. Other results, or a missing extra, leave the form as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_EMAIL_ACTIVITY && resultCode == Activity.RESULT_CANCELED) {
            val registrationInfo = data?.getSerializableExtra(CmaCustomRegistrationActivity.EXTRA_REGISTRATION_INFO) as CmaCustomRegistrationInfo?
            registrationInfo?.let {
                // Clearing first and then refilling only the identifiers leaves email, password
                // and confirm password empty after returning.
                presenter.view.clearFields()
                presenter.view.fillIdentifiers(it.identifiers)
            }
        }

        // The superclass still receives every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each getter returns the current widget text at call time; nothing is cached here.
     */
    override fun getPrimaryIdentifier(): String {
        return primary_identifier_edit_text.getInputText()
    }

    override fun getSecondaryIdentifier(): String {
        return secondary_identifier_edit_text.getInputText()
    }

    override fun getEmail(): String {
        return email_edit_text.getInputText()
    }

    override fun getPassword(): String {
        return password_edit_text.getInputText()
    }

    override fun setPrimaryIdentifier(value: String) {
        primary_identifier_edit_text.setInputText(value)
    }

    override fun setSecondaryIdentifier(value: String) {
        secondary_identifier_edit_text.setInputText(value)
    }

    override fun setEmail(value: String) {
        email_edit_text.setInputText(value)
    }

    override fun setPassword(value: String) {
        password_edit_text.setInputText(value)
    }

    override fun getConfirmPassword(): String {
        return confirm_password_edit_text.getInputText()
    }

    override fun showNetworkError() {
        val title = getString(R.string.signuplogin_error_network)
        val text = getString(R.string.signuplogin_error_network_message)
        dialogFactory.createTitledMessageDialog(title, text).show()
    }

    /**
     * Smart Lock is enabled only when all three checks pass: the intent extra (true when absent),
     * the build flavour flag not disabling it, and Play services reporting SUCCESS. Example: an
     * extra of false turns off both saving and auto-login, while auto preload stays on in every
     * case.
     */
    override fun getAccessSettings(): AccessPresenter.Settings {
        val useSmartLock = intent.getBooleanExtra(CmaCustomRegistrationActivity.EXTRA_USE_GOOGLE_SMART_LOCK, true) && !BuildFlavourConfig.disableGoogleSmartLock &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        return AccessPresenter.Settings.Builder
                .apply {
                    defaultSmartLockSavingEnabled = useSmartLock
                    defaultSmartLockAutoLoginEnabled = useSmartLock
                    defaultAutoPreloadEnabled = true
                }.build()
    }

    /**
     * Returns null when the starting intent has no such extra.
     */
    override fun getEmailExtra(): String? {
        return intent.getStringExtra(CmaCustomRegistrationActivity.EXTRA_EMAIL)
    }

    override fun getPasswordExtra(): String? {
        return intent.getStringExtra(CmaCustomRegistrationActivity.EXTRA_PASSWORD)
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish, so it applies to every finish call on this
        // activity.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun onResume() {
        super.onResume()
        // The screen is logged to analytics on every resume, not just on first creation.
        presenter.customAccessPresenter.accessPresenter.subscribeToEvents()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CMA_SIGNUP_CONNECT)
    }

    override fun onPause() {
        super.onPause()
        val customAccessPresenter = presenter.customAccessPresenter
        // Mirrors onResume: access events are unsubscribed and pending subscriptions cleared, so
        // the presenter gets no events while the screen is paused.
        customAccessPresenter.accessPresenter.unsubscribe()
        customAccessPresenter.subscriptions.clear()
    }

    override fun showMessageDialog(messageId: Int) {
        val dialog = dialogFactory.createMessageDialogFromResource(messageId)
        dialog.show()
    }

    override fun showLoginPrompt(accessTokenResponse: Int) {
        // The title is null and the message is the resource id passed in; only OK notifies the
        // presenter.
        val loginDialog = dialogFactory.createPromptDialogWithIcon(null, accessTokenResponse, R.string.action_login)

        loginDialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                presenter.onLoginPromptAction()
                dialog?.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.dismiss()
            }
        }

        loginDialog.show()
    }

    /**
     * Clears errors on all five fields, shown or not.
     */
    override fun clearErrors() {
        primary_identifier_edit_text.clearError()
        secondary_identifier_edit_text.clearError()
        email_edit_text.clearError()
        password_edit_text.clearError()
        confirm_password_edit_text.clearError()
    }

    /**
     * Writes an empty string into all five fields, including the identifiers.
     */
    override fun clearFields() {
        primary_identifier_edit_text.setInputText("")
        secondary_identifier_edit_text.setInputText("")
        email_edit_text.setInputText("")
        password_edit_text.setInputText("")
        confirm_password_edit_text.setInputText("")
    }

    /**
     * The picker opens at the given date, cannot go past the current time, and is forced into
     * spinner mode. Cancel calls cancel rather than dismiss.
     */
    override fun showBirthdayPicker(value: Calendar) {
        val birthdayPickerDialog = dialogFactory.createDatePickerDialog()
        birthdayPickerDialog.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                // The cast assumes the dialog handed to the listener is the DatePickerDialog built
                // above.
                val datePickerDialog = dialog as DatePickerDialog
                presenter.onBirthdayDatePicked(datePickerDialog.getSelectedCalendar().time)
                datePickerDialog.dismiss()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        birthdayPickerDialog.setDate(value)
        birthdayPickerDialog.maxDate = Timestamp.now()
        birthdayPickerDialog.forceSpinner = true
        birthdayPickerDialog.show()
    }

    /**
     * Matches identifiers by list position: index 0 fills the primary field, 1 the secondary, and
     * later entries are ignored. An entry whose type has no input field is skipped, and a null
     * value is written as an empty string.
     */
    override fun fillIdentifiers(identifiers: List<ClubMemberIdentifier>) {
        identifiers.forEachIndexed { identifierIndex, identifier ->
            val editText: RoundedCornersInputEditText? = when (identifierIndex) {
                0 -> primary_identifier_edit_text
                1 -> secondary_identifier_edit_text
                else -> null
            }
            val hasIdentifierInputField = identifier.type.hasIdentifierInputField

            if (hasIdentifierInputField && editText != null) {
                editText.setInputText(identifier.value.orEmpty())
            }
        }
    }

    override fun showPrimaryIdentifierError() {
        primary_identifier_edit_text.setError(R.string.error_invalid_data)
    }

    override fun showSecondaryIdentifierError() {
        secondary_identifier_edit_text.setError(R.string.error_invalid_data)
    }

    override fun showEmailError() {
        email_edit_text.setError(R.string.email_invalid)
    }

    /**
     * The requirements text goes on the password field while any info text on the confirm field is
     * removed, so the hint shows in one place only.
     */
    override fun showPasswordRequirements() {
        val text = getString(R.string.password_requirements, 6, 30)
        password_edit_text.showInfoText(text)
        confirm_password_edit_text.clearInfoText()
    }

    override fun showPasswordMismatch() {
        // Both password fields are marked, since the mismatch cannot be blamed on either one.
        password_edit_text.setError(R.string.password_mismatch)
        confirm_password_edit_text.setError(R.string.password_mismatch)
    }

    /**
     * Intent extra keys read by this activity and by onActivityResult.
     */
    companion object {
        const val EXTRA_EMAIL = "extra_email"
        const val EXTRA_PASSWORD = "extra_password"
        const val EXTRA_USE_GOOGLE_SMART_LOCK = "extra_use_google_smart_lock"
        const val EXTRA_REGISTRATION_INFO = "extra_registration_info"

        /**
         * Only results with this request code are handled in onActivityResult.
         */
        const val REQUEST_CODE_EMAIL_ACTIVITY = 28
    }
}
