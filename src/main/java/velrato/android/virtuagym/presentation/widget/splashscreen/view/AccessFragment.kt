/*
 * Runs a sign-in screen: a slide carousel on top, and email and password inputs that animate
 * between an initial, a sign-up and a login layout. The companion's switch methods move between
 * layouts by editing a ConstraintSet of the live layout, and resetToInitialState goes back by
 * applying a snapshot taken in setupCarousel. animationState and the host Listener are shared by
 * all of these, so setupCarousel and the listener must be in place before any switch or reset.
 * Form submits go to the presenter, which calls back login or signUp, and those hand the values to
 * the listener. A separate OAuth code flow starts in startOAuthLogin and finishes in
 * onActivityResult, which exchanges the code for a token.
 */
package velrato.android.virtuagym.presentation.widget.splashscreen.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import screen.callbacks.MainScreenCallbacks
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.applyNavigationInsets
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.common.presentation.widget.edittext.InputTypedEditText
import velrato.android.common.presentation.widget.text.AgreementOfUseSpanGenerator
import velrato.android.common.presentation.widget.viewpager.DisableableViewPager
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.splashscreen.presenter.AccessFragmentPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_access.*
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Acts as the presenter's view: the presenter is injected in onCreate and gets this fragment as
 * its view only at the end of onViewCreated.
 */
class AccessFragment : Fragment(), AccessFragmentPresenter.View {

    /**
     * Assigned only inside setupCarousel when a fragment manager exists, so lockCarousel and
     * resetToInitialState check isInitialized first.
     */
    lateinit var carouselFragment: FitnessCarouselFragment
    /**
     * setupCarousel copies this into the carousel's bigFirstPage.
     */
    @JvmField
    var autoPlay = true

    @Inject
    lateinit var presenter: AccessFragmentPresenter

    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * setupCarousel hands these three lists to the carousel, so their contents should be ready
     * before it runs.
     */
    @JvmField
    val titles = mutableListOf<String>()

    @JvmField
    val subtitles = mutableListOf<String>()

    @JvmField
    val images = mutableListOf<Drawable>()

    /**
     * Set by the host; every layout switch, reset, login, sign-up and dismiss calls it, so it must
     * be set before any of them run.
     */
    lateinit var listener: Listener

    lateinit var ssoAuthService: AuthorizationService

    /**
     * With no fragment manager the carousel is skipped, but the layout snapshot is still taken.
     */
    fun setupCarousel() {
        fragmentManager?.let {
            carouselFragment = FitnessCarouselFragment()
            it.beginTransaction()
                .replace(R.id.carousel_fragment_holder, carouselFragment)
                .commitAllowingStateLoss()

            carouselFragment.titles = titles
            carouselFragment.subtitles = subtitles
            carouselFragment.drawables = images
            carouselFragment.bigFirstPage = autoPlay
        }

        // Records the layout as it is now as the initial state, so this must run before any switch
        // method changes constraint_layout; resetToInitialState applies exactly this snapshot.
        constraintSet.clone(constraint_layout)
    }

    enum class AnimationState {
        INITIAL,
        SIGN_UP,
        LOGIN
    }

    /**
     * Holds the initial layout snapshot, filled by setupCarousel and applied by
     * resetToInitialState.
     */
    @JvmField
    var constraintSet = ConstraintSet()
    /**
     * Read by the switch methods to decide between opening a form and submitting it; updated by
     * them and by resetToInitialState.
     */
    @JvmField
    var animationState = AnimationState.INITIAL

    /**
     * Turns off auto-switching and paging and clears the carousel's subscriptions while a form is
     * open; resetToInitialState turns auto-switching and paging back on.
     */
    fun lockCarousel() {
        if (::carouselFragment.isInitialized) {
            carouselFragment.apply {
                autoSwitch = false
                (view?.findViewById<View>(R.id.pager) as DisableableViewPager).pagingEnabled = false
                subscriptions.clear()
            }
        }
    }

    /**
     * Undoes a switch: restarts the carousel, clears both field errors, hides the keyboard,
     * animates back to the saved snapshot and fades out the blur.
     */
    fun resetToInitialState() {
        if (::carouselFragment.isInitialized) {
            carouselFragment.apply {
                autoSwitch = true
                (view?.findViewById<View>(R.id.pager) as DisableableViewPager).pagingEnabled = true
                startAutoSwitch()
            }
        }
        clearErrors()
        clearPasswordError()
        softKeyboardController.hideKeyboard(email.windowToken)
        // The delayed transition has to begin before applyTo so the constraint change is animated
        // rather than applied at once.
        TransitionManager.beginDelayedTransition(constraint_layout, createTransition())
        // Applying the snapshot also restores the visibilities the switch methods changed, such as
        // the text buttons and the divider.
        constraintSet.applyTo(constraint_layout)
        blur.fadeOut()
        animationState = AnimationState.INITIAL

        listener.onAnimationStateChanged(animationState)
    }

    /**
     * A new transition is built on each call; ORDERING_TOGETHER runs the fade and move parts at
     * the same time, all within 200 ms.
     */
    fun createTransition(): AutoTransition {
        val transition = AutoTransition()
        transition.ordering = AutoTransition.ORDERING_TOGETHER
        transition.duration = 200
        return transition
    }

    override fun showNetworkError() {
        dialogFactory.createTitledMessageDialog(getString(R.string.signuplogin_error_network), getString(R.string.signuplogin_error_network_message)).show()
    }

    override fun showAlreadyLoggedIn(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    /**
     * The OAuth sign-in stored its token; the signed-in app starts.
     */
    override fun onAuthorized() {
        presenter.navigator.openHome()
    }

    override fun showError(message: String) {
        dialogFactory.createMessageDialog(message).show()
    }

    override fun focusPasswordInput() {
        password.editText.requestFocus()
    }

    override fun focusEmailInput() {
        email.editText.requestFocus()
    }

    /**
     * The info text is the validate_minimum_required string formatted with minimum, so a minimum
     * of 6 puts 6 into that message.
     */
    override fun showEmailError(minimum: Int) {
        email.showInfoText(resources.getString(R.string.validate_minimum_required, minimum))
        email.showError()
    }

    override fun showPasswordError(minimum: Int) {
        password.showInfoText(resources.getString(R.string.validate_minimum_required, minimum))
        password.showError()
    }

    /**
     * Kept apart from clearErrors, which clears only the email field; resetToInitialState calls
     * both.
     */
    fun clearPasswordError() {
        password.clearInfoText()
        password.clearError()
    }

    override fun clearErrors() {
        email.clearInfoText()
        email.clearError()
    }

    /**
     * The host shows the progress once it gets onLogin or onSignUp.
     */
    override fun showProgress() {}

    override fun notifyDismissed() {
        listener.onDismiss()
    }

    /**
     * Called back by the presenter; the fragment only passes the values on to the host listener.
     */
    override fun login(email: String, password: String) {
        listener.onLogin(email, password)
    }

    override fun hideDevSettingsButton() {
        dev_settings_button.setGone()
    }

    override fun signUp(email: String, password: String) {
        listener.onSignUp(email, password)
    }

    interface Listener {
        fun onLogin(email: String, password: String)
        fun onSignUp(email: String, password: String)
        fun onDismiss()
        fun onAnimationStateChanged(animationState: AnimationState)
    }

    /**
     * Lets the presenter read which of the three layouts is currently shown.
     */
    override fun getAnimationState(): AnimationState {
        return animationState
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_access, container, false)
    }

    override fun onActivityResult(requestCode: Int, responseCode: Int, data: Intent?) {
        // The request code and data check keeps this handling to the OAuth result started in
        // startOAuthLogin.
        super.onActivityResult(requestCode, responseCode, data)
        // 35 is the request code used when starting the OAuth login in startOAuthLogin
        if (35 == requestCode && data != null) {
            // A cancelled flow can return a null Intent for this request code; such a result is
            // ignored and no state is updated.
            val resp = AuthorizationResponse.fromIntent(data)
            val ex = AuthorizationException.fromIntent(data)
            with(presenter) {
                // ssoAuthService is assigned in startOAuthLogin; a fragment recreated between
                // starting the flow and receiving the result creates one here.
                if (!this@AccessFragment::ssoAuthService.isInitialized) {
                    ssoAuthService = AuthorizationService(requireContext())
                }
                val authService = ssoAuthService
                val authState = VgOauthStatePrefsInteractor.getInstance(context)
                // The stored auth state is updated from both the response and the exception before
                // any token request, so a failed attempt is recorded too.
                authState.updateAuthState(resp, ex)

                // A token exchange is started only when an authorization response is present; with
                // only an exception, nothing else happens.
                if (resp != null) {
                    val tokenRequest = resp.createTokenExchangeRequest()
                    // The callbacks receive the presenter, because with(presenter) makes this
                    // refer to it.
                    authService.performTokenRequest(tokenRequest, MainScreenCallbacks(this))
                }
            }
        }
    }

    /**
     * The service exists only if a login was started or a result arrived, so dispose is guarded
     * and runs before super.onDestroy.
     */
    override fun onDestroy() {
        if (::ssoAuthService.isInitialized) {
            ssoAuthService.dispose()
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen here, before onViewCreated reads userDetails and presenter.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The email field accepts at most 50 characters, filtered by the EMAIL filter type.
        email.setInputFilters(CustomInputFilter(InputFilterType.EMAIL), InputFilter.LengthFilter(50))
        email.setInputTypes(InputTypedEditText.CustomInputType.EMAIL)
        // Each field's focus listener gets the fragment and a distinct number, 1 for email and 0
        // for password.
        email.editText.setOnFocusChangeListener(AccessFragmentFocusChangeListener(this, 1))
        email.editText.setActionDoneListener(AccessFragmentInitEmailInputFieldClosure2(this))

        // The password field accepts at most 30 characters and uses the NO_EMOJI filter.
        password.setInputFilters(CustomInputFilter(InputFilterType.NO_EMOJI), InputFilter.LengthFilter(30))
        password.setInputTypes(InputTypedEditText.CustomInputType.PASSWORD)
        password.editText.onFocusChangeListener = AccessFragmentFocusChangeListener(this, 0)
        password.editText.setActionDoneListener(AccessFragmentInitPasswordInputFieldClosure2(this))

        // Each button gets its own handler that holds this fragment and is wired with the default
        // click delay.
        log_in_text_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure(this))
        sign_up_text_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure2(this))
        login_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure3(this))
        sign_up_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure4(this))
        cancel_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure5(this))
        forgot_password_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure6(this))
        dev_settings_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure7(this))
        // This handler is set only without coaching features; switchToLogin shows the button under
        // the same condition.
        if (!userDetails.hasCoachingFeatures()) {
            missing_facebook_login_button.setOnClickWithDefaultDelay(AccessFragmentInitClickListenersClosure8(this))
        }

        // Only the first two span callbacks do anything; the third and fourth are empty lambdas.
        val agreementSpan = AgreementOfUseSpanGenerator.createClickableAgreementSpan(
                activity!!.applicationContext,
                AccessFragmentInitAgreementOfUseTextSpanClosure(this),
                AccessFragmentInitAgreementOfUseTextSpanClosure2(this),
                {},
                {},
                AgreementOfUseSpanGenerator.Style.BOLD)

        agreement_of_use.text = agreementSpan
        // A nearly transparent black highlight is shown while a link in the agreement text is
        // pressed.
        agreement_of_use.highlightColor = Color.parseColor("#11000000")
        // LinkMovementMethod is what lets the clickable spans in this text receive taps.
        agreement_of_use.movementMethod = LinkMovementMethod.getInstance()

        constraint_layout.applyNavigationInsets()

        // Below Android M the blur views are hidden and the plain overlay is shown instead; from M
        // up the overlay is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            blur_view.setGone()
            blur_shadow.setGone()
            overlay_view.setVisible()
        } else {
            overlay_view.setGone()
        }

        // The presenter gets its view only after every field and button is configured.
        presenter.view = this

        // The dev settings button is hidden on every view creation, after its click handler was
        // set above.
        hideDevSettingsButton()
    }

    companion object {
        @JvmStatic
        fun switchToSignUp(fragment: AccessFragment) {
            if (fragment.animationState == AnimationState.SIGN_UP) {
                fragment.presenter.apply {
                    onSignUpClicked(
                            fragment.email.getInputText(),
                            fragment.password.getInputText())
                }
            } else {
                fragment.lockCarousel()

                // Cloned from the live layout, not the snapshot, so only the constraints and
                // visibilities changed below differ from what is on screen.
                val set = ConstraintSet()
                set.clone(fragment.constraint_layout)
                // Clearing the bottom constraints and linking the sign-up button's top to the
                // fields' bottom puts the button directly under the input fields.
                set.clear(R.id.input_fields, ConstraintSet.BOTTOM)
                set.clear(R.id.sign_up_button, ConstraintSet.BOTTOM)
                set.connect(R.id.sign_up_button, ConstraintSet.TOP, R.id.input_fields, ConstraintSet.BOTTOM, 0)
                set.setVisibility(R.id.sign_up_text_button, View.INVISIBLE)
                set.setVisibility(R.id.log_in_text_button, View.INVISIBLE)
                set.setVisibility(R.id.text_button_divider, View.INVISIBLE)
                set.setVisibility(R.id.sign_up_button, View.VISIBLE)
                set.setVisibility(R.id.login_button, View.INVISIBLE)
                set.setVisibility(R.id.cancel_button, View.VISIBLE)
                set.setVisibility(R.id.input_fields, View.VISIBLE)
                set.setVisibility(R.id.agreement_of_use, View.VISIBLE)

                TransitionManager.beginDelayedTransition(fragment.constraint_layout, fragment.createTransition())
                set.applyTo(fragment.constraint_layout)

                // The state is set before the listener is notified, so the listener sees SIGN_UP
                // through getAnimationState as well.
                fragment.animationState = AnimationState.SIGN_UP

                fragment.listener.onAnimationStateChanged(AnimationState.SIGN_UP)

                // The blur is made visible before fading in so the fade can be seen.
                fragment.blur.setVisible()
                fragment.blur.fadeIn()

                // Showing the keyboard needs an attached context; after the fragment is detached
                // this step is skipped.
                if (fragment.context != null) {
                    fragment.softKeyboardController.showKeyboardExplicitlyDeferred(
                            fragment.email.editText)
                }
            }
        }

        const val emptyFlags = 0

        @JvmStatic
        fun switchToLogin(fragment: AccessFragment) {
            if (fragment.animationState == AnimationState.LOGIN) {
                fragment.presenter.apply {
                    onLoginClicked(
                            fragment.email.getInputText(),
                            fragment.password.getInputText())
                }

            } else {
                fragment.lockCarousel()

                val set = ConstraintSet()
                set.clone(fragment.constraint_layout)
                // The login button is placed directly under the input fields, the same way the
                // sign-up button is in switchToSignUp.
                set.clear(R.id.input_fields, ConstraintSet.BOTTOM)
                set.clear(R.id.login_button, ConstraintSet.BOTTOM)
                set.connect(R.id.login_button, ConstraintSet.TOP, R.id.input_fields, ConstraintSet.BOTTOM,
                        0)
                set.setVisibility(R.id.sign_up_text_button, View.INVISIBLE)
                set.setVisibility(R.id.log_in_text_button, View.INVISIBLE)
                set.setVisibility(R.id.text_button_divider, View.INVISIBLE)
                set.setVisibility(R.id.sign_up_button, View.INVISIBLE)
                set.setVisibility(R.id.login_button, View.VISIBLE)
                set.setVisibility(R.id.cancel_button, View.VISIBLE)
                set.setVisibility(R.id.input_fields, View.VISIBLE)
                // Unlike sign-up, the login form shows the forgot-password button and, without
                // coaching features, the other login button.
                set.setVisibility(R.id.forgot_password_button, View.VISIBLE)
                if (!fragment.userDetails.hasCoachingFeatures()) {
                    set.setVisibility(R.id.missing_facebook_login_button, View.VISIBLE)
                }

                TransitionManager.beginDelayedTransition(fragment.constraint_layout, fragment.createTransition())

                set.applyTo(fragment.constraint_layout)

                fragment.animationState = AnimationState.LOGIN

                fragment.listener.onAnimationStateChanged(AnimationState.LOGIN)

                fragment.blur.setVisible()
                fragment.blur.fadeIn()

                // The keyboard is shown on the email field only while the fragment has a context.
                if (fragment.context != null) {
                    fragment.softKeyboardController.showKeyboardExplicitlyDeferred(
                            fragment.email.editText)
                }
            }
        }
    }

    override fun startOAuthLogin() {
        // The dev.usetest preference picks the test client id; the endpoints are the live ones in
        // both cases.
        val useTest = VelratoAppBase.prefs.getBoolean("dev.usetest", false)
        val clientId = if (useTest) resources.getString(R.string.test_vg_oauth_client_id) else resources.getString(R.string.vg_oauth_client_id)
        val redirectUri = resources.getString(R.string.vg_oauth_redirect_uri)

        val serviceConfiguration = AuthorizationServiceConfiguration(
            Uri.parse(resources.getString(R.string.vg_oauth_authorization_endpoint_live)),
            Uri.parse(resources.getString(R.string.vg_oauth_token_endpoint_live)))

        // Builds an authorization-code request ("code" response type) for the profile scope,
        // redirecting to vg_oauth_redirect_uri.
        val builder = AuthorizationRequest.Builder(
            serviceConfiguration,
            clientId,
            "code",
            Uri.parse(redirectUri)).apply {
            setScope("profile")
        }

        val request = builder.build()
        // The service is created per login attempt and kept in a field because onActivityResult
        // needs the same instance for the token request; the one of an earlier attempt is disposed.
        if (::ssoAuthService.isInitialized) {
            ssoAuthService.dispose()
        }
        ssoAuthService = AuthorizationService(requireContext())

        val authIntent = ssoAuthService.getAuthorizationRequestIntent(request)
        // The request code 35 here must match the check in onActivityResult, or the result will
        // not be handled.
        startActivityForResult(authIntent, 35)
    }
}
