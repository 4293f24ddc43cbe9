/*
 * Hosts the login-and-connect screen of the custom access flow. It reads registration info from
 * its intent, pre-fills the email and password fields, and sends sign-in, reset and
 * back-to-registration actions through CmaCustomLoginPresenter, whose View it implements. onCreate
 * injects dependencies, builds the UI, and then links presenter.view and attaches the presenter to
 * CmaCustomAccessPresenter. onResume subscribes the shared access presenter to events and logs the
 * screen, and onPause undoes the subscription. The create-account button returns the registration
 * info to the caller with RESULT_CANCELED.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.applyStartInsets
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.syncScrollWith
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.presenter.CmaCustomLoginPresenter
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_cma_connect_login.*
import javax.inject.Inject

class CmaCustomLoginActivity : BaseActivity(), CmaCustomLoginPresenter.View {
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    @Inject lateinit var presenter: CmaCustomLoginPresenter

    /**
     * This is recomputed on every read. The intent flag defaults to true, the build flavour switch
     * forces false, and otherwise Play Services availability decides. For example, flag true with
     * services unavailable yields false.
     */
    override val settings: AccessPresenter.Settings
        get() {
            var useGoogleSmartLock = intent.getBooleanExtra(EXTRA_USE_GOOGLE_SMART_LOCK, true)

            if (BuildFlavourConfig.disableGoogleSmartLock) {
                useGoogleSmartLock = false
            } else if (useGoogleSmartLock) {
                // Smart Lock is only offered when Google Play Services are available
                val availabilityStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
                useGoogleSmartLock = availabilityStatus == ConnectionResult.SUCCESS
            }

            // These write static defaults on AccessPresenter.Settings before building, so they
            // persist for later builds; they are set to the result computed here on every read.
            AccessPresenter.Settings.defaultSmartLockSavingEnabled = useGoogleSmartLock
            AccessPresenter.Settings.defaultSmartLockAutoLoginEnabled = useGoogleSmartLock

            // Auto preload is turned on whatever the Smart Lock result is.
            AccessPresenter.Settings.defaultAutoPreloadEnabled = true

            return AccessPresenter.Settings.build()
        }

    override val registrationInfo: CmaCustomRegistrationInfo
        get() = intent.getSerializableExtra(EXTRA_REGISTRATION_INFO) as CmaCustomRegistrationInfo

    override val email: String
        get() = email_edit_text.getInputText()

    override val password: String
        get() = password_edit_text.getInputText()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cma_connect_login)
        // Injection must come before keyboardHelper, primaryColor (used by setConnectingText) or
        // presenter is touched below.
        Injector.activityComponent(this).inject(this)

        keyboardHelper.attachToActivity(this)

        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        supportActionBar?.setTitle(R.string.login_and_connect)

        scroll_view.syncScrollWith(toolbar)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)

        scroll_view.applyStartInsets()

        val registrationInfo = registrationInfo
        val emailAddress = registrationInfo.email
        val clubName = registrationInfo.clubName
        // A null club name becomes an empty string, so formatting and the span offsets still get a
        // non-null value.
        setConnectingText(emailAddress, clubName.orEmpty())

        // The 30-character cap matches the presenter's upper password bound. The email field stops
        // typing at 60 characters.
        email_edit_text.setInputFilters(CustomInputFilter(InputFilterType.EMAIL), InputFilter.LengthFilter(60))
        email_edit_text.setInputTypes(InputTypedEditText.CustomInputType.EMAIL)
        email_edit_text.setInputText(registrationInfo.email)
        email_edit_text.setOnActionDoneListener {
            password_edit_text.editText.requestFocus()
        }

        password_edit_text.setInputFilters(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(30))
        password_edit_text.setInputTypes(InputTypedEditText.CustomInputType.PASSWORD)
        password_edit_text.setInputText(registrationInfo.password)
        // Done on the password keyboard submits exactly like the sign-in button.
        password_edit_text.setOnActionDoneListener {
            presenter.login()
        }

        sign_in_button.setOnClickWithDefaultDelay {
            presenter.login()
        }

        forgot_password_button.setOnClickWithDefaultDelay {
            presenter.navigator.openPasswordReset()
        }

        create_new_account_button.setOnClickWithDefaultDelay {
            // presenter.view is this activity, so this ends in returnRegistrationInfo below.
            presenter.view.returnRegistrationInfo()
        }

        // Wiring comes last, after every field and listener exists. A tap handled before this line
        // would reach an unset lateinit view in the presenter.
        presenter.view = this
        presenter.customAccessPresenter.attachView(presenter)
    }

    /**
     * Colours the email and club name in the explanation text with the current primary colour.
     * Each span starts at the first indexOf match, so if the club name also appears earlier in the
     * text, that earlier spot is coloured. An empty club name matches at 0 and gives a zero-length
     * span.
     */
    private fun setConnectingText(emailAddress: String, clubName: String) {
        val connectString = getString(R.string.connect_login_explanantion, emailAddress, clubName)
        val emailAddressStart = connectString.indexOf(emailAddress)
        val clubNameStart = connectString.indexOf(clubName)

        val connectStringSpan = SpannableString(connectString)
        connectStringSpan.setSpan(ForegroundColorSpan(primaryColor.currentColor()), emailAddressStart, emailAddressStart + emailAddress.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        connectStringSpan.setSpan(ForegroundColorSpan(primaryColor.currentColor()), clubNameStart, clubNameStart + clubName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        connecting_text.setText(connectStringSpan)
    }

    override fun showEmailError() {
        email_edit_text.showError()
    }

    override fun showPasswordError() {
        password_edit_text.showError()
    }

    override fun showNetworkError() {
        val title = getString(R.string.signuplogin_error_network)
        val message = getString(R.string.signuplogin_error_network_message)

        dialogFactory.createTitledMessageDialog(title, message).show()
    }

    override fun showError(messageId: Int) {
        dialogFactory.createMessageDialogFromResource(messageId).show()
    }

    public override fun onResume() {
        super.onResume()
        // This subscription is paired with the unsubscribe in onPause, so events reach the access
        // presenter only while this screen is in the foreground.
        presenter.customAccessPresenter.accessPresenter.subscribeToEvents()
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.CMA_LOGIN_CONNECT)
    }

    public override fun onPause() {
        super.onPause()
        presenter.customAccessPresenter.accessPresenter.unsubscribe()

        // Both the inner accessPresenter and the custom presenter's own subscriptions are released
        // here, mirroring the subscribe in onResume.
        presenter.customAccessPresenter.subscriptions.clear()
    }

    override fun finish() {
        super.finish()

        // Putting the slide-out animation in finish applies it to every close made through finish,
        // including returnRegistrationInfo.
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override fun clearErrors() {
        email_edit_text.clearError()
        password_edit_text.clearError()
    }

    override fun returnRegistrationInfo() {
        // The info read from the intent is put back into the same intent, so the caller gets it
        // unchanged along with the other extras.
        intent.putExtra(EXTRA_REGISTRATION_INFO, registrationInfo)
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    companion object {
        /**
         * Intent extra keys shared by callers launching this screen and reading its result.
         */
        const val EXTRA_REGISTRATION_INFO = "extra_registration_info"
        const val EXTRA_USE_GOOGLE_SMART_LOCK = "extra_use_google_smart_lock"
    }
}
