/*
 * Runs a sign-in screen that serves as the view for CmaAccessPresenter. It answers the presenter's
 * questions from resource flags and field text, and shows or hides controls and dialogs when the
 * presenter calls back. onCreate injects dependencies before using them, wires the fields and
 * click closures, and sets presenter.view. It then binds the nested access view with settings from
 * buildSettings and decides which controls stay visible. An OAuth login runs through an AppAuth
 * AuthorizationService held in ssoAuthService; its result returns under request code 35 and goes
 * to the presenter together with that service, which is disposed before replacement and in
 * onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setActionDoneListener
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.keyboard.GlobalLayoutDispatcher
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.common.presentation.widget.text.AgreementOfUseSpanGenerator
import velrato.android.ui.activity.presentation.widget.activity.cardio.CardioDialogs
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.access.cma.presenter.CmaAccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_access_cma.*
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * The presenter reads the overrides below through presenter.view. Each getter reads resources or
 * the field text again on every access, so values always reflect the current state.
 */
class CmaAccessActivity : BaseActivity(), CmaAccessPresenter.View {
    /**
     * These lateinit fields are set only by component.inject in onCreate; reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    @Inject internal lateinit var softKeyboardController: SoftKeyboardController
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject internal lateinit var keyboardHelper: AdjustResizeKeyboardHelper
    @Inject internal lateinit var presenter: CmaAccessPresenter

    var viewLayoutChangedFlag: Int = 0
    /**
     * Holds nothing until startOAuthLogin or a code-35 result creates a service, which is why
     * every read is guarded with isInitialized.
     */
    private lateinit var ssoAuthService: AuthorizationService
    var firstTime: Boolean = true

    /**
     * Either source turns OAuth on. For example, a false resource flag with the developer
     * preference set to true still yields true, which hides the login fields in onCreate.
     */
    override val isOauthEnabled: Boolean
        get() {
            val isVgOauthEnabled = resources.getBoolean(R.bool.vg_oauth_enabled)
            return isVgOauthEnabled || VelratoAppBase.prefs.getBoolean("dev.force_vg_oauth_authentication", false)
        }

    override val isCustomAccessEnabled: Boolean
        get() = resources.getBoolean(R.bool.custom_id_registration_enabled)

    /**
     * Dispatches on request code: 20 and 19 react only to RESULT_OK, and 35 hands the
     * authorization outcome to the presenter. Other codes are ignored here, and the superclass
     * call at the end runs for every code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            20 -> if (resultCode == Activity.RESULT_OK) {
                dialogFactory.createTitledMessageDialogFromResources(R.string.signuplogin_success, R.string.alternative_signup_success_message).show()
                // Records the sign-up with method "email" after the success dialog is shown.
                val parameters = AnalyticsParameterBuilder()
                parameters.addParameter(AnalyticsParameterEvent.METHOD, "email")
                presenter.firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_SIGNUP_SUCCESSFUL, parameters)
            }

            19 -> if (resultCode == Activity.RESULT_OK) {
                CardioDialogs.showDialog(R.string.account_unlocked_title, dialogFactory, R.string.account_unlocked_message)
            }

            35 -> if (data != null) {
                // A cancelled flow can return a null Intent; such a result is ignored. The response
                // and the exception are both read from the same intent and passed on together.
                val response = AuthorizationResponse.fromIntent(data)
                val exception = AuthorizationException.fromIntent(data)
                // A recreated activity instance has no service from startOAuthLogin, so one is
                // made here and the presenter always receives an initialized service.
                if (!::ssoAuthService.isInitialized) {
                    ssoAuthService = AuthorizationService(this)
                }
                presenter.updateAuthorizationState(ssoAuthService, response, exception)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun shouldOpenWebRegistration(): Boolean {
        return resources.getBoolean(R.bool.web_page_registration_enabled)
    }

    /**
     * Builds an authorization-code request ("code" response type) for the given endpoints and
     * client id, with the redirect URI taken from resources. It launches AppAuth's authorization
     * intent under request code 35, which onActivityResult matches.
     */
    override fun startOAuthLogin(authorizationEndpoint: Uri, tokenEndpoint: Uri, clientId: String) {
        val redirectUri = resources.getString(R.string.vg_oauth_redirect_uri)
        val config = AuthorizationServiceConfiguration(
            authorizationEndpoint,
                tokenEndpoint
        )
        val authRequest = AuthorizationRequest.Builder(
            config,
                clientId,
                "code",
                Uri.parse(redirectUri)
        ).build()
        // The service is created here, and the branch for request code 35 in onActivityResult
        // reads it, creating one when this activity instance has none yet.
        if (::ssoAuthService.isInitialized) {
            // Releases the earlier service before replacing it, so only one service is held at a
            // time across repeated login attempts.
            ssoAuthService.dispose()
        }
        ssoAuthService = AuthorizationService(this)
        startActivityForResult(ssoAuthService.getAuthorizationRequestIntent(authRequest), 35)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_access_cma)

        // Injection has to come before the keyboardHelper, dialogFactory and presenter calls
        // below, because those fields are unset until this line.
        val component = Injector.activityComponent(this)
        component.inject(this)

        keyboardHelper.attachToActivity(this)

        // Both input fields get a white background tint, independent of the button tints set next.
        ViewCompat.setBackgroundTintList(findViewById<RoundedCornersInputEditText>(R.id.email), ColorStateList.valueOf(Color.WHITE))
        ViewCompat.setBackgroundTintList(findViewById<RoundedCornersInputEditText>(R.id.password), ColorStateList.valueOf(Color.WHITE))

        val actionBarColor = ResourcesCompat.getColor(resources, R.color.bg_action_bar, null)
        ViewCompat.setBackgroundTintList(login_button, ColorStateList.valueOf(actionBarColor))

        val whiteColor = ResourcesCompat.getColor(resources, R.color.white, null)
        ViewCompat.setBackgroundTintList(register_button, ColorStateList.valueOf(whiteColor))

        // The dispatcher receives every global layout pass of the root view's tree for this
        // activity.
        val observer = root_view.viewTreeObserver
        observer.addOnGlobalLayoutListener(GlobalLayoutDispatcher(this))

        // Combining the text class with the password variation masks the typed characters.
        findViewById<RoundedCornersInputEditText>(R.id.password).editText.inputType = InputType.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD

        findViewById<RoundedCornersInputEditText>(R.id.password).editText.setActionDoneListener(CmaAccessActivitySetPasswordActionDoneListenerClosure(this))
        findViewById<RoundedCornersInputEditText>(R.id.email).editText.setActionDoneListener(CmaAccessActivityInitEmailFieldClosure(this))

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        findViewById<RoundedCornersInputEditText>(R.id.password).editText.setActionDoneListener(CmaAccessActivitySetPasswordActionDoneListenerClosure(this))

        // Builds the agreement text with four click closures, one per clickable span, styled for a
        // light primary background.
        val agreementText = AgreementOfUseSpanGenerator.createClickableAgreementSpan(
            applicationContext,
            CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure(this),
            CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure2(this),
            CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure3(this),
            CmaAccessActivitySetAgreementOfUseTextAgreementSpanClosure4(this),
            AgreementOfUseSpanGenerator.Style.PRIMARY_LIGHT
        )

        agreement_of_use.text = agreementText
        agreement_of_use.highlightColor = Color.parseColor("#11000000")
        // Without LinkMovementMethod the spans would not react to taps. The highlight color set
        // above tints a span while it is pressed.
        agreement_of_use.movementMethod = LinkMovementMethod.getInstance()

        // Each button gets its own closure; the default delay throttles repeated taps.
        login_button.setOnClickWithDefaultDelay(CmaAccessActivityInitClickListenersClosure(this))
        register_button.setOnClickWithDefaultDelay(CmaAccessActivityInitClickListenersClosure2(this))
        forgot_password_button.setOnClickWithDefaultDelay(CmaAccessActivityInitClickListenersClosure3(this))
        dev_settings_button.setOnClickWithDefaultDelay(CmaAccessActivityInitClickListenersClosure4(this))

        // presenter.view must be assigned before the checks below, since they all go through
        // presenter.view and so call back into this activity.
        presenter.view = this

        // The OAuth state prefs interactor is set only when the presenter's context is non-null.
        with(presenter) {
            context?.let {
                vgOauthStatePrefsInteractor = VgOauthStatePrefsInteractor.getInstance(it)
            }
        }

        // Binds the embedded access view to the presenter's nested access presenter, using the
        // Smart Lock and preload settings built by buildSettings.
        with(presenter.accessView) {
            bindPresenter(this@CmaAccessActivity.presenter.accessPresenter, buildSettings())
        }

        // The register button is only offered when a registration method is enabled and OAuth is off
        when {
            (presenter.view.isEmailRegistrationEnabled || presenter.view.shouldOpenWebRegistration() || presenter.view.isCustomAccessEnabled) && !presenter.view.isOauthEnabled -> {
                presenter.view.showRegisterButton()
            }

            else -> {
                presenter.view.hideRegisterButton()
                // With OAuth on, the email and password fields are hidden as well, even if email
                // registration is enabled, leaving login to the OAuth flow.
                if (presenter.view.isOauthEnabled) {
                    presenter.view.hideLoginFields()
                }
            }
        }

        // An empty login_issues_url string leaves the login-issues button hidden.
        if (presenter.view.loginIssuesUrl.length > 0) {
            presenter.view.showLoginIssuesButton()
        }

        // Development Settings button
        presenter.view.hideDevSettingsButton()
    }

    /**
     * Smart Lock saving and auto-login share one value, which is true only when the intent extra
     * (default true when absent), the flavour config and Play Services all allow it. For example,
     * with the extra absent, the flavour not disabling it and availability returning SUCCESS, both
     * are true. Auto preload is always enabled.
     */
    fun buildSettings(): AccessPresenter.Settings {
        val builder = AccessPresenter.Settings.Builder
        val smartLockOptionEnabled = intent.getBooleanExtra(EXTRA_USE_GOOGLE_SMART_LOCK, true)
        val useGoogleSmartLock = smartLockOptionEnabled && !BuildFlavourConfig.disableGoogleSmartLock && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
            this,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        ) == ConnectionResult.SUCCESS
        builder.defaultSmartLockSavingEnabled = useGoogleSmartLock
        builder.defaultSmartLockAutoLoginEnabled = useGoogleSmartLock
        builder.defaultAutoPreloadEnabled = true
        return builder.build()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * Subscribes the access presenter to events and logs the screen view on every return to the
     * foreground, not only on first launch.
     */
    override fun onResume() {
        super.onResume()
        presenter.accessPresenter.subscribeToEvents()
        presenter.firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.CMA_ACCESS)
    }

    override fun onDestroy() {
        // Disposes the service only if one was created during this instance's lifetime.
        if (::ssoAuthService.isInitialized) {
            ssoAuthService.dispose()
        }
        super.onDestroy()
    }

    override val isEmailRegistrationEnabled: Boolean
        get() = resources.getBoolean(R.bool.email_registration_enabled)

    override val loginIssuesUrl: String
        get() = getString(R.string.login_issues_url)

    override fun showMessage(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    /**
     * The "or" text and both dividers are hidden together with the button, so no separator is left
     * without a second option.
     */
    override fun hideRegisterButton() {
        register_button.setGone()
        or_text.setGone()
        or_left_divider.setGone()
        or_right_divider.setGone()
    }

    override fun hideDevSettingsButton() {
        dev_settings_button.setGone()
    }

    override fun hideKeyboard() {
        val view = findViewById<RoundedCornersInputEditText>(R.id.email)
        // The email view's window token tells the controller which window's keyboard to hide, and
        // the !! throws if the view is absent.
        softKeyboardController.hideKeyboard(view!!.windowToken)
    }

    override fun showLoginIssuesButton() {
        login_issues_button.setVisible()
        // The URL is read again when tapped, and the page title comes from the navigator's
        // activity resources.
        login_issues_button.setOnClickWithDefaultDelay {
            val navigator = presenter.navigator
            val url = presenter.view.loginIssuesUrl
            navigator.openWebPageWithUrl(url, navigator.activity.getString(R.string.action_login_issues))
        }
    }

    override fun showRegisterButton() {
        register_button.setVisible()
    }

    override fun hideLoginFields() {
        findViewById<RoundedCornersInputEditText>(R.id.email).setGone()
        findViewById<RoundedCornersInputEditText>(R.id.password).setGone()
        forgot_password_button.setGone()
    }

    override val email: String
        get() = findViewById<RoundedCornersInputEditText>(R.id.email).editText.text.toString()

    override val password: String
        get() = findViewById<RoundedCornersInputEditText>(R.id.password).editText.text.toString()

    /**
     * True whenever the forgot-password extra info string is non-empty.
     */
    override val hasForgotPasswordInfo: Boolean
        get() = getString(R.string.forget_password_extra_info).length > 0

    override fun showForgotPasswordInfo() {
        val prompt = dialogFactory.createPromptDialogFromString(getString(R.string.forget_password_extra_info))
        // OK dismisses the prompt and then opens password reset, while cancel only cancels the
        // dialog.
        prompt.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                dialog?.dismiss()
                presenter.navigator.openPasswordReset()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        prompt.show()
    }

    override fun showKeyboardForEmail() {
        val view = findViewById<RoundedCornersInputEditText>(R.id.email).editText
        // Showing is deferred so it happens after the current input event, once the field
        // holds focus.
        softKeyboardController.showKeyboardExplicitlyDeferred(view)
    }

    /**
     * Uses the same deferred showing as the email field, so the keyboard opens after the current
     * input event.
     */
    override fun showKeyboardForPassword() {
        val view = findViewById<RoundedCornersInputEditText>(R.id.password).editText
        softKeyboardController.showKeyboardExplicitlyDeferred(view)
    }

    companion object {
        /**
         * Intent extra read by buildSettings; callers can pass false to turn Smart Lock off for
         * this launch.
         */
        private const val EXTRA_USE_GOOGLE_SMART_LOCK = "extra_use_google_smart_lock"
    }
}
