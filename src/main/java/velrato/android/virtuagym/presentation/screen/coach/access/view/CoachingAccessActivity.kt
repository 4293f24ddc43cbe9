/*
 * Hosts the coach login and sign-up screen: onCreate lays out the view, injects dependencies,
 * fills the AccessFragment carousel with titles, subtitles and four drawables, wires its listener,
 * and attaches itself to CoachingAccessPresenter as its View. Login goes to the presenter, sign-up
 * opens CoachOnboardingActivity with the entered credentials, and a dismissed fragment logs a
 * successful login and starts a sync. The sync-finished and HTTP-error subscriptions live only
 * between onResume and onPause. Google Smart Lock work is done only while shouldUseGoogleSmartLock
 * returns true.
 */
package velrato.android.virtuagym.presentation.screen.coach.access.view

import android.content.Intent
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.access.presenter.CoachingAccessPresenter
import velrato.android.virtuagym.presentation.screen.coach.access.presenter.CoachingAccessPresenterSubscribeToOnSyncFinishedClosure
import velrato.android.virtuagym.presentation.screen.coach.register.main.view.CoachOnboardingActivity
import velrato.android.virtuagym.presentation.widget.splashscreen.view.AccessFragment
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import rx.functions.Action1

class CoachingAccessActivity : BaseActivity(), CoachingAccessPresenter.View {

    companion object

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var presenter: CoachingAccessPresenter

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Set by showProgress and dismissed by hideProgress; it stays null until the first
     * showProgress call, so calling hideProgress before that does nothing.
     */
    var loadingDialog: LoadingDialog? = null

    /**
     * True only if all four hold: the intent extra is absent or true, the flavour doesn't disable
     * Smart Lock, the user has no coaching features, and Play services reports SUCCESS; for
     * example, an extra of false gives false before Play services is ever queried.
     */
    override fun shouldUseGoogleSmartLock(): Boolean {
        val useGoogleSmartLock = intent.getBooleanExtra("extra_use_google_smart_lock", true)
        return useGoogleSmartLock && !BuildFlavourConfig.disableGoogleSmartLock && !userDetails.hasCoachingFeatures() &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                this,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
            ) ==
            ConnectionResult.SUCCESS
    }

    override fun showError(title: String, message: String) {
        dialogFactory.createTitledMessageDialog(title, message).show()
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    /**
     * Finishes after opening home so that Back from home does not return to this screen.
     */
    override fun goToHome() {
        navigator.openHome()
        finish()
    }

    override val message: String?
        get() = intent.getStringExtra("extra_logged_message")

    override val activity: FragmentActivity
        get() = this

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result may arrive without data (a cancelled picker, a save confirmation);
        // handleActivityResult handles a null intent.
        val resultData = data
        // Results go to Smart Lock only under the same condition that onPause uses to disconnect
        // it.
        if (presenter.view.shouldUseGoogleSmartLock()) {
            presenter.googleSmartLockPresenter.handleActivityResult(requestCode, resultCode, resultData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_coaching_access)

        // Injection must run before anything below reads navigator, presenter, dialogFactory or
        // userDetails, because those lateinit fields throw if read earlier.
        Injector.activityComponent(this).inject(this)

        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_DARK_TRANSPARENT_NAV)

        val rootView: ConstraintLayout = findViewById(R.id.root_view)
        setNavigationBarColor(R.color.white_transparent, rootView)

        // Hard cast: throws if the layout has no AccessFragment under this id.
        val accessFragment = supportFragmentManager.findFragmentById(R.id.access_fragment) as AccessFragment
        accessFragment.titles.addAll(
            resources.getStringArray(R.array.coach_frontpage_titles).toList()
        )
        accessFragment.subtitles.addAll(
            resources.getStringArray(R.array.coach_frontpage_subtitles).toList()
        )
        accessFragment.images.addAll(
            listOf(
                R.drawable.coach_frontpage_bg1,
                R.drawable.coach_frontpage_bg2,
                R.drawable.coach_frontpage_bg3,
                R.drawable.coach_frontpage_bg4
            ).map { resourceId ->
                ContextCompat.getDrawable(this, resourceId)!!
            }
        )
        accessFragment.listener = object : AccessFragment.Listener {

            override fun onLogin(email: String, password: String) {
                presenter.loginWithEmail(email, password)
            }

            // Passes the entered email and password as the extras coach_email and coach_password
            // and fades between screens; this activity is not finished, so it stays open
            // underneath.
            override fun onSignUp(email: String, password: String) {
                val navigator = presenter.navigator
                val intent = Intent(navigator.activity, CoachOnboardingActivity::class.java)
                intent.putExtra("coach_email", email)
                intent.putExtra("coach_password", password)
                navigator.activity.startActivity(intent)
                navigator.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
            }

            // Shows the logging-in state, records a successful login with method vgOauth, then
            // starts the sync whose completion the sync-finished subscription from onResume
            // listens for.
            override fun onDismiss() {
                presenter.showLoggingIn()

                val parameters = AnalyticsParameterBuilder()
                parameters.addParameter(AnalyticsParameterEvent.METHOD, "vgOauth")
                presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_LOGIN_SUCCESSFUL, parameters)

                presenter.startLoginSync()
            }

            override fun onAnimationStateChanged(currentState: AccessFragment.AnimationState) {
                // no-op
            }
        }
        accessFragment.setupCarousel()

        // Attached last, once the carousel and its listener are ready.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        // Clearing the subscriptions here pairs with re-adding them in onResume, so sync events
        // reach the presenter only while the screen is resumed.
        presenter.subscriptions.clear()
        if (presenter.view.shouldUseGoogleSmartLock()) {
            presenter.googleSmartLockPresenter.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.subscriptions.add(
            presenter.syncBus.subscribeSyncFinished(CoachingAccessPresenterSubscribeToOnSyncFinishedClosure(presenter))
        )
        presenter.subscriptions.add(presenter.syncBus.subscribeHttpError(Action1 { ResultDispatcher(presenter).call(it) }))

        // A user who already has full access when the screen resumes skips the form and goes
        // straight to onLoggedIn.
        if (presenter.userDetails.hasFullAccess) {
            presenter.onLoggedIn()
        }

        presenter.analyticsInteractor.logScreen(AnalyticsScreen.COACH_ACCESS)
    }

    override fun onBackPressed() {
        val accessFragment = supportFragmentManager.findFragmentById(R.id.access_fragment) as? AccessFragment
        // Back first rewinds the carousel to its INITIAL state; only when it is already there, or
        // the fragment is missing, does the activity handle Back normally.
        if (accessFragment != null && accessFragment.animationState != AccessFragment.AnimationState.INITIAL) {
            accessFragment.resetToInitialState()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call, tinted with the accent colour, so it stays
     * on screen until hideProgress dismisses it.
     */
    override fun showProgress(loadingMessage: String, color: AccentColor) {
        loadingDialog = LoadingDialog(this, loadingMessage)
        loadingDialog?.accentColor = color.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }
}
