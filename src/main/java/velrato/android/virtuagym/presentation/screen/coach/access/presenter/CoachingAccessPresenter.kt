/*
 * Drives the coach login screen. An email and password, either typed in or read from Google Smart
 * Lock, go through EmailAccessRequester, and a successful response enqueues a login sync. When the
 * sync finishes, onLoggedIn lets only users with coach clubs go on to home; everyone else is
 * logged out with an error, and onSyncError also logs out. attachView must run before any other
 * call, because the lateinit view is read throughout. Rx login subscriptions are gathered in one
 * CompositeSubscription, while logout and preload run as coroutines on scope.
 */
package velrato.android.virtuagym.presentation.screen.coach.access.presenter

import androidx.fragment.app.FragmentActivity
import androidx.work.ExistingWorkPolicy
import com.google.android.gms.auth.api.credentials.Credential
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.access.email.EmailAccessRequester
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter
import velrato.android.common.presentation.google.smartlock.view.GoogleSmartLockView
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.preload.FitnessPreloader
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.access.view.CoachingAccessActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.Subscription
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import velrato.android.common.extensions.subscribeWithAction

class CoachingAccessPresenter @Inject constructor() : Presenter(), GoogleSmartLockView {
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var accentColor: AccentColor

    @Inject lateinit var preloader: FitnessPreloader
    @Inject lateinit var emailAccessRequester: EmailAccessRequester
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var sessionHandler: SessionHandler
    @Inject lateinit var googleSmartLockPresenter: GoogleSmartLockPresenter
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Set in attachView; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View
    /**
     * Receives each login request subscription created by loginWithEmail.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Logs out before the progress indicator is hidden and the error shown; a null syncError falls
     * back to an empty message body.
     */
    fun onSyncError(syncError: HttpError?) {
        scope.launch {
            sessionHandler.logout()
            val error = syncError?.getResponseBody() ?: ""

            view.hideProgress()
            showLoginError(error)
        }
    }

    /**
     * Every login failure shares this one title, and only the body text differs.
     */
    internal fun showLoginError(error: String) {
        val errorTitle = resourceRetriever.getString(R.string.signuplogin_login_error)
        view.showError(errorTitle, error)
    }

    /**
     * Only enqueues the work; the outcome comes back later, for example through
     * CoachingAccessPresenterSubscribeToOnSyncFinishedClosure calling onLoggedIn.
     */
    fun startLoginSync() {
        syncWorkerManager.enqueueSync(FitnessSyncWorkerType.LOGIN_SYNC.type, ExistingWorkPolicy.REPLACE)
    }

    /**
     * This screen admits only coaches, so a logged-in user without coach clubs is logged out again
     * and shown the no-coach error.
     */
    fun onLoggedIn() {
        view.hideProgress()
        if (userDetails.hasCoachClubs()) {
            view.goToHome()
        } else {
            scope.launch {
                sessionHandler.logout()
                view.hideProgress()

                val errorMessage = resourceRetriever.getString(R.string.no_coach_error)
                showLoginError(errorMessage)
            }
        }
    }

    /**
     * Progress is shown before the request starts; the action keeps the email and password so a
     * successful login can be saved to Smart Lock.
     */
    fun loginWithEmail(email: String, password: String) {
        showLoggingIn()
        val subscription = emailAccessRequester.requestAccess(email, password, null).subscribeWithAction(LoginEmailResponseAction(email, password))
        subscriptions.add(subscription)
    }

    /**
     * The preload runs in a coroutine, so attaching does not wait for it to finish.
     */
    fun attachView(view: View) {
        this.view = view

        if (preloader.isPreloadNeeded()) {
            scope.launch {
                preloader.preload()
            }
        }

        // A null or blank message shows nothing; any other message is shown under the logged-out
        // title.
        val message = view.message
        if (!message.isNullOrBlank()) {
            val errorTitle = resourceRetriever.getString(R.string.logged_out)
            view.showError(errorTitle, message)
        }

        // The cast assumes the view is always a CoachingAccessActivity; Smart Lock is only asked
        // for stored credentials when the screen allows Smart Lock.
        if ((view as CoachingAccessActivity).shouldUseGoogleSmartLock()) {
            googleSmartLockPresenter.attachView(this)
            googleSmartLockPresenter.requestCredentials()
        }
    }

    fun showLoggingIn() {
        val message = resourceRetriever.getString(R.string.signuplogin_logging_in)
        view.showProgress(message, accentColor)
    }

    override fun getActivity(): FragmentActivity {
        return view.activity
    }

    /**
     * Called by the Smart Lock presenter after a credential is saved; it shows progress again and
     * enqueues the login sync.
     */
    override fun onCredentialsSaved() {
        showLoggingIn()
        startLoginSync()
    }

    /**
     * Credentials without a password are ignored and start no login.
     */
    override fun onCredentialRead(credential: Credential) {
        val credentialPassword = credential.password
        if (credentialPassword != null) {
            loginWithEmail(credential.id, credentialPassword)
        }
    }

    //region Login email response actions

    open inner class AccessResponseAction : Action1<AccessResponse?> {
        /**
         * Wraps the server message so the failure is logged as an exception.
         */
        inner class AccessException(message: String) : Exception(message)

        /**
         * Success only enqueues the sync. Failure hides progress, picks an error text, shows it,
         * and deletes the stored Smart Lock credential when Smart Lock is in use.
         */
        override fun call(accessResponse: AccessResponse?) {
            if (accessResponse != null && accessResponse.isSuccessful) {
                // All good, try to login
                startLoginSync()
            } else {
                view.hideProgress()

                // Used when the response is null and yields text shaped like "Error: <timeout
                // text> <try again text>".
                var errorMessage = String.format(Locale.ENGLISH, "%s: %s %s", resourceRetriever.getString(R.string.error),
                    resourceRetriever.getString(R.string.error_server_timeout), resourceRetriever.getString(R.string.try_again_later))

                // The server message is logged as is but replaced for display by local text: the
                // device-limit check comes first, then unauthorized, and any other failure keeps
                // the server's message.
                if (accessResponse != null) {
                    errorMessage = accessResponse.message
                    Logger.error(AccessException(errorMessage))

                    if (accessResponse.isDeviceLimitReached) {
                        errorMessage = resourceRetriever.getString(R.string.sync_status_error_too_many_failed_logins)
                    } else if (accessResponse.isUnauthorized) {
                        errorMessage = resourceRetriever.getString(R.string.signuplogin_login_error_message)
                    }
                }

                showLoginError(errorMessage)

                if (view.shouldUseGoogleSmartLock()) {
                    googleSmartLockPresenter.deleteCredential()
                }
            }
        }
    }

    /**
     * super.call runs first, so the sync is already enqueued before analytics are logged and the
     * credential is saved.
     */
    inner class LoginEmailResponseAction(val email: String, val password: String) : AccessResponseAction() {
        override fun call(accessResponse: AccessResponse?) {
            super.call(accessResponse)
            // The same success test as the base class, so analytics and credential saving happen
            // only for successful logins, logged with method "email".
            if (accessResponse != null && accessResponse.isSuccessful) {
                val parameterBuilder = AnalyticsParameterBuilder()
                parameterBuilder.addParameter(AnalyticsParameterEvent.METHOD, "email")
                analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_LOGIN_SUCCESSFUL, parameterBuilder)

                if (view.shouldUseGoogleSmartLock()) {
                    googleSmartLockPresenter.saveCredential(email, password)
                }
            }
        }
    }
    //endregion

    interface View {
        /**
         * Used by getActivity for the Smart Lock presenter.
         */
        val activity: FragmentActivity
        /**
         * An optional notice shown once on attach under the logged-out title.
         */
        val message: String?

        fun showError(title: String, error: String)
        fun showProgress(message: String, accentColor: AccentColor)
        fun hideProgress()
        fun goToHome()
        fun shouldUseGoogleSmartLock(): Boolean
    }
}
