/*
 * Drives the login and registration actions of the access screen, choosing between OAuth, web
 * registration, a custom registration screen and plain email forms from flags the View reports.
 * The view and the OAuth state interactor are assigned from outside, the rest is injected. The
 * view must be set before login or register, and the interactor before the OAuth login branch or
 * updateAuthorizationState. Email flows hand off to the shared AccessPresenter. OAuth builds
 * endpoint URIs from resources and dev preferences and passes them to the view; an authorization
 * response is then processed by updateAuthorizationState.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.navigation.getNavigatorString
import velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter.AccessPresenter
import velrato.android.virtuagym.presentation.screen.access.virtuagym.view.AccessView
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view.CmaCustomRegistrationActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import rx.subscriptions.CompositeSubscription

/**
 * Presenter for the access screen, taking care of:
 * - Form handling (validation, submission)
 *     - Login
 *     - Sign up
 */
class CmaAccessPresenter @Inject constructor() {

    lateinit var view: View

    @Inject
    lateinit var navigator: Navigator

    lateinit var vgOauthStatePrefsInteractor: VgOauthStatePrefsInteractor

    @Inject
    lateinit var accessView: AccessView

    @Inject
    lateinit var accessPresenter: AccessPresenter

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var context: Context

    /**
     * Records which flow ran last: login clears it, register sets it before anything else.
     */
    var isRegistering: Boolean = false
    /**
     * Cleared in onPause; clear unsubscribes the members but keeps the composite usable for later
     * additions.
     */
    val subscriptions = CompositeSubscription()

    /**
     * The keyboard is shown for one field only, the email field taking precedence over the
     * password field.
     */
    fun showKeyboardForFirstInvalidField(validEmail: Boolean, validPassword: Boolean) {
        // Show the keyboard for the first invalid field.
        if (!validEmail) {
            view.showKeyboardForEmail()
        } else if (!validPassword) {
            view.showKeyboardForPassword()
        }
    }

    fun login() {
        isRegistering = false

        if (view.isOauthEnabled) {
            val currentVgOauthState = vgOauthStatePrefsInteractor.getAuthState()

            // Only an unauthorized stored state starts a new authorization; an authorized one just
            // shows a message.
            if (!currentVgOauthState.isAuthorized()) {
                VelratoAppBase.prefs
                val keycloakEndpoint = resourceRetriever.getString(
                                R.string.vg_oauth_authorization_endpoint_live)
                // A non-blank dev preference overrides the configured identity provider hint; e.g.
                // preference "" -> takeIf gives null -> resource string.
                val keycloakIdpHint = VelratoAppBase.prefs.getString(
                        "dev.force_vg_oauth_idp_hint", "").takeIf { it.isNotBlank() }
                        ?: resourceRetriever.getString(R.string.vg_oauth_kc_idp_hint)
                val keycloakUriBuilder = Uri
                        .parse(keycloakEndpoint).buildUpon()
                // With a blank hint the plain endpoint is used, without the kc_idp_hint parameter.
                if (keycloakIdpHint.isNotBlank()) {
                    keycloakUriBuilder.appendQueryParameter("kc_idp_hint", keycloakIdpHint)
                }
                val keycloakUri = keycloakUriBuilder.build()

                VelratoAppBase.prefs
                val tokenEndpointUri = Uri
                        .parse(resourceRetriever.getString(
                                R.string.vg_oauth_token_endpoint_live))
                // The dev.usetest flag switches to the test client id.
                val clientId =
                        if (VelratoAppBase.prefs.sharedPreferences.getBoolean(
                                        "dev.usetest", false)) {
                            resourceRetriever.getString(R.string.test_vg_oauth_client_id)
                        } else {
                            resourceRetriever.getString(
                                    R.string.vg_oauth_client_id)
                        }
                // A non-blank forced client id from dev preferences overrides whichever id was
                // chosen above.
                val forcedClientId = VelratoAppBase.prefs.getString("dev.force_vg_oauth_client_id", "")
                view.startOAuthLogin(keycloakUri, tokenEndpointUri,
                        if (!forcedClientId.isBlank()) forcedClientId else clientId)
            } else {
                // The user is already logged in.
                view.showMessage("User is already logged in")
            }
        } else {
            val email: String = view.email
            val password: String = view.password
            // Validity here only means non-empty; no format check is made.
            val validEmail = email.isNotEmpty()
            val validPassword = password.isNotEmpty()

            // Login with username and password when valid.
            if (validEmail && validPassword) {
                // Hiding first matters because the helper call after this block only ever shows
                // the keyboard, and with both fields valid it shows nothing.
                view.hideKeyboard()
                accessPresenter.loginWithEmail(email, password)
            }

            // Show the keyboard for the first invalid of the email and password fields.
            showKeyboardForFirstInvalidField(validEmail, validPassword)
        }
    }

    /**
     * Picks one of three paths in order: web registration, the custom registration screen, or
     * in-app email sign up.
     */
    fun register() {
        isRegistering = true
        if (view.shouldOpenWebRegistration()) {
            view.hideKeyboard()

            // Redirect to web registration screen.
            val url = navigator.getNavigatorString(R.string.default_domain).let {
                navigator.activity.getString(R.string.web_page_register_url, it)
            }
            val title = navigator.activity.getString(R.string.register_title)
            navigator.startActivityForResultWithTransition(
                    WebPageActivity.createIntent(navigator.activity, url, title), 20, null)
        } else {
            // Open sign up screen with pre-filled email/password (if present).
            if (view.isCustomAccessEnabled) {
                view.hideKeyboard()
                val intent = Intent(navigator.activity, CmaCustomRegistrationActivity::class.java)
                // Email and password are passed even when empty, so the registration screen gets
                // whatever the form currently holds.
                intent.putExtra("extra_email", view.email)
                intent.putExtra("extra_password", view.password)
                navigator.startActivityWithTransition(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            } else {
                val email: String = view.email
                val password: String = view.password
                val validEmail = email.isNotEmpty()
                // Same non-empty check as in login; sign up runs only when both fields hold text.
                val validPassword = password.isNotEmpty()

                // Sign up with email and password when valid.
                if (validEmail && validPassword) {
                    view.hideKeyboard()
                    accessPresenter.signUpWithEmail(email, password)
                }

                // Show the keyboard for the first invalid field on the sign up page.
                showKeyboardForFirstInvalidField(validEmail, validPassword)
            }
        }
    }

    /**
     * Drops local subscriptions and unsubscribes the access presenter when the screen pauses.
     */
    fun onPause() {
        subscriptions.clear()
        accessPresenter.unsubscribe()
    }

    /**
     * The redirect of the OAuth login brings an authorization code: the response is kept in the
     * OAuth state and the code logs in through the access presenter; an error is shown as a message.
     */
    fun updateAuthorizationState(authService: AuthorizationService, response: AuthorizationResponse?, exception: AuthorizationException?) {
        val code = response?.authorizationCode
        if (code != null) {
            view.hideKeyboard()
            // The stored OAuth state takes the response, with no exception, before the code is
            // sent to log in.
            vgOauthStatePrefsInteractor.updateAuthState(response, null)
            accessPresenter.loginWithVgOauth(code)
        } else if (exception != null) {
            // A response with a code wins over an exception; when both are missing nothing is
            // shown.
            view.showMessage(exception.errorDescription ?: exception.toString())
        }
        // Disposal runs on every path, so the passed service cannot be reused after this call.
        authService.dispose()
    }

    /**
     * Contract the hosting screen implements: the presenter reads credentials and feature flags
     * from it and calls back for keyboard, messages and the OAuth start.
     */
    interface View {
        fun hideRegisterButton()

        val isCustomAccessEnabled: Boolean

        fun showForgotPasswordInfo()
        fun showLoginIssuesButton()
        fun showKeyboardForEmail()
        fun showKeyboardForPassword()
        fun hideKeyboard()
        val email: String
        val password: String
        val loginIssuesUrl: String
        val isEmailRegistrationEnabled: Boolean
        fun hideDevSettingsButton()
        val isOauthEnabled: Boolean
        fun shouldOpenWebRegistration(): Boolean
        fun showMessage(message: String)
        val hasForgotPasswordInfo: Boolean
        fun showRegisterButton()
        fun hideLoginFields()
        /**
         * Receives from login the built authorization and token endpoints and the resolved client
         * id.
         */
        fun startOAuthLogin(keycloakUri: Uri, tokenEndpointUri: Uri, clientId: String)
    }
}
