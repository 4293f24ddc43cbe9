/*
 * Runs the login and sign-up screen. It checks the network, sends email or OAuth access requests
 * through AccessModel, and turns each AccessResponse into view calls, analytics events, Smart Lock
 * credential work and a login sync. Email requests are Rx subscriptions kept in one
 * CompositeSubscription, while OAuth requests and the closure classes run as coroutines in
 * presenterScope. pendingEmail and pendingPassword are set before a request and read after a
 * successful response, when the credentials are saved. view and settings are lateinit and must be
 * assigned before any method that reads them, and subscribeToEvents should be paired with
 * unsubscribe.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.work.ExistingWorkPolicy
import com.google.android.gms.auth.api.credentials.Credential
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.api.access.limiteddevice.InstallAvailableForSwapJsonModel
import velrato.android.common.domain.api.access.limiteddevice.LimitedDeviceListJsonModel
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.extensions.subscribeWithAction
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.google.smartlock.presenter.GoogleSmartLockPresenter
import velrato.android.common.presentation.google.smartlock.view.GoogleSmartLockView
import velrato.android.logging.Logger
import velrato.android.virtuagym.BuildFlavourConfig
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.access.model.AccessModel
import velrato.android.virtuagym.presentation.screen.onboarding.view.FitnessOnboardingActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Also acts as the GoogleSmartLockView for the injected GoogleSmartLockPresenter, so the Smart
 * Lock callbacks at the end of the class feed back into the same login flow as manual input.
 */
class AccessPresenter @Inject constructor() : Presenter(), GoogleSmartLockView {

    @Inject lateinit var accessModel: AccessModel
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var sessionHandler: SessionHandler
    @Inject lateinit var deviceRegistrationDataMapper: DeviceRegistrationDataMapper
    @Inject lateinit var googleSmartLockPresenter: GoogleSmartLockPresenter
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var syncBus: SyncBus
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * getActivity and nearly every flow call into this, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    /**
     * Read by handleAccessResponse, unsubscribe, subscribeToEvents and saveCredentials, so it has
     * to be assigned before any of them runs.
     */
    lateinit var settings: AccessPresenter.Settings

    var listener: AccessPresenter.Listener? = null

    /**
     * Becomes true only after a successful sign-up and is passed to onboarding as
     * "extra_is_newly_registered_user".
     */
    var isNewlyRegisteredUser = false
    /**
     * clear() in unsubscribe stops every held subscription but leaves the composite usable, so
     * later adds after a resubscribe still work.
     */
    val subscriptions = CompositeSubscription()
    var pendingEmail = ""
    var pendingPassword = ""

    override fun getActivity(): FragmentActivity = view.getActivity()

    /**
     * With no connection it only shows the no-network state and leaves the pending credentials
     * unchanged.
     */
    fun loginWithEmail(email: String, password: String, vgClubSlug: String? = null) {
        if (networkDetector.isConnected()) {
            pendingEmail = email
            pendingPassword = password

            if (view.isTestAccount(email, password)) {
                // An existing test club id is kept rather than overwritten, and any login that is
                // not a test account removes the key.
                if (!VelratoAppBase.prefs.contains("test_account_club_id")) {
                    VelratoAppBase.prefs.putString("test_account_club_id", BuildFlavourConfig.cmaClubId.toString())
                }
            } else {
                VelratoAppBase.prefs.remove("test_account_club_id")
            }
            requestEmailAccess(email, password, vgClubSlug)
        } else {
            view.showNoNetwork()
        }
    }

    /**
     * A null response means the request produced nothing and is shown as a connection error. A
     * non-null response that is unsuccessful is logged and then mapped to exactly one view
     * message, in priority order.
     */
    fun handleAccessResponse(response: AccessResponse?) {
        if (response == null || !response.isSuccessful) {
            view.hideProgress()

            // The session reset runs asynchronously, so the view calls below can run before it
            // finishes.
            presenterScope.launch {
                sessionHandler.resetSession()
            }

            if (response != null) {
                Logger.logException(AccessException(response.message))

                if (response.isDeviceLimitReached) {
                    view.showAccessDenied()
                } else if ((response.limitedDeviceResult?.deviceList?.devices?.size ?: -1) >= 0) {
                    view.showLimitedDeviceDialog(response.message, response.limitedDeviceResult!!.deviceList!!)
                } else if (response.isUnauthorized) {
                    view.showLoginFailed()
                } else {
                    view.showError(response.message)
                }
            } else {
                view.showConnectionError()
            }

            // Deletes the stored Smart Lock credential after every failed attempt, whatever the
            // cause, whenever either Smart Lock option is on.
            if (settings.smartLockEnabled) {
                googleSmartLockPresenter.deleteCredential()
            }
        } else {
            // A successful response is assumed to carry a user. An empty club list hands control
            // to the end-user request closure instead of granting access.
            if (response.user!!.clubIds.isEmpty()) {
                presenterScope.launch(block = AccessPresenterHandleEndUserRequestsAccessInCmaClosure(this))
            } else {
                analyticsInteractor.logActionWithParameters(
                    AnalyticsEvent.ACTION_LOGIN_SUCCESSFUL,
                    AnalyticsParameterBuilder().apply { addParameter(AnalyticsParameterEvent.METHOD, "email") }
                )

                onAccessGranted()

                // Credentials are saved only for email logins; OAuth logins never set
                // pendingEmail and clear any value left by an earlier email attempt, so it stays empty for them.
                if (pendingEmail.isNotEmpty()) {
                    saveCredentials(pendingEmail, pendingPassword)
                }
            }
        }
    }

    /**
     * The response comes back through LoginEmailResponseAction into handleAccessResponse. Progress
     * is hidden there only on failure.
     */
    fun requestEmailAccess(email: String, password: String, vgClubSlug: String?) {
        view.showProgress()
        subscriptions.add(
            accessModel.emailAccessRequester.requestAccess(email, password, vgClubSlug)
                .subscribeWithAction(LoginEmailResponseAction())
        )
    }

    /**
     * Clearing the pending fields keeps handleAccessResponse from saving credentials left over
     * from an earlier email attempt.
     */
    fun loginWithVgOauth(code: String) {
        pendingEmail = ""
        pendingPassword = ""
        view.showProgress()
        presenterScope.launch {
            handleAccessResponse(accessModel.vgOauthAccessRequester.requestAccess(code))
        }
    }

    /**
     * The login sync is enqueued only after the registration fetch emits a success. With
     * ExistingWorkPolicy.REPLACE, WorkManager replaces any unique work of the same name that is
     * already pending.
     */
    fun onAccessGranted() {
        subscriptions.add(
            deviceRegistrationDataMapper.fetchRegistration().subscribeOnSuccess {
                syncWorkerManager.enqueueSync(FitnessSyncWorkerType.LOGIN_SYNC.type, ExistingWorkPolicy.REPLACE)
            }
        )
    }

    /**
     * Onboarding can be turned off by a club feature, and in that case the user goes straight
     * home.
     */
    fun navigateAfterAccess() {
        view.hideProgress()

        if (clubFeatures.isOnboardingDisabled()) {
            navigator.openHome()
        } else {
            val intent = Intent(navigator.activity, FitnessOnboardingActivity::class.java)
            intent.putExtra("extra_is_newly_registered_user", isNewlyRegisteredUser)
            // CLEAR_TOP removes activities above an existing onboarding instance, so back
            // navigation does not return to the access screen through a stale copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP)
            navigator.activity.startActivity(intent)
            navigator.activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out)
        }
    }

    /**
     * Uses the IP-address request variant with true as its third argument. The result goes to
     * SignupEmailResponseAction, not handleAccessResponse.
     */
    fun signUpWithEmail(email: String, password: String) {
        if (networkDetector.isConnected()) {
            pendingEmail = email
            pendingPassword = password

            view.showSignupProgress()
            subscriptions.add(accessModel.emailAccessRequester
                .requestAccessWithIpAddress(email, password, true)
                .subscribeWithAction(SignupEmailResponseAction())
            )
        } else {
            view.showNoNetwork()
        }
    }

    /**
     * Cancels every pending email, sign-up, registration and sync-bus subscription. The Smart Lock
     * client is disconnected only when it was enabled.
     */
    fun unsubscribe() {
        subscriptions.clear()

        if (settings.smartLockEnabled) {
            googleSmartLockPresenter.disconnect()
        }
    }

    /**
     * A null response body becomes an empty string before it reaches the closure.
     */
    fun onSyncError(error: HttpError) {
        presenterScope.launch(block = AccessPresenterSubscribeToOnSyncErrorSubscriptionClosure1x1(this, error.responseBody.orEmpty()))
    }

    /**
     * Registers the sync listeners before the full-access check, so a user who already has full
     * access still navigates away at once while the listeners stay attached.
     */
    fun subscribeToEvents() {
        if (settings.autoPreloadEnabled) {
            presenterScope.launch(block = AccessPresenterPreloadClosure(this))
        }
        subscriptions.add(syncBus.subscribeSyncFinished(AccessPresenterSubscribeToOnSyncFinishedSubscriptionClosure(this)))
        // The bus may deliver a null error, which is turned into an empty message here as well.
        subscriptions.add(syncBus.subscribeHttpError { error: HttpError? ->
            val errorMessage = error?.responseBody.orEmpty()
            presenterScope.launch(
                block = AccessPresenterSubscribeToOnSyncErrorSubscriptionClosure1x1(this@AccessPresenter, errorMessage)
            )
        })

        if (userDetails.hasFullAccess) {
            navigateAfterAccess()
        }

        analyticsInteractor.logScreen(AnalyticsScreen.FITNESS_ACCESS)
    }

    /**
     * Saving is gated on smartLockSavingEnabled alone, whereas deletion and disconnection use the
     * broader smartLockEnabled.
     */
    fun saveCredentials(email: String, password: String) {
        if (settings.smartLockSavingEnabled) {
            googleSmartLockPresenter.saveCredential(email, password)
        }
    }

    // Smart lock callback
    override fun onCredentialsSaved() {
        // After a successful sign-up, onAccessGranted has already run once, so this callback
        // starts a second registration fetch and login sync. Both use the REPLACE policy.
        view.showProgress()
        onAccessGranted()
    }

    // Smart lock callback
    override fun onCredentialRead(credential: Credential) {
        // A credential without a password is ignored, and no login is attempted.
        credential.password?.let { loginWithEmail(credential.id, it) }
    }

    /**
     * The flags are immutable once constructed. Only the Builder defaults are mutable.
     */
    class Settings(
        val autoPreloadEnabled: Boolean,
        val smartLockSavingEnabled: Boolean,
        val smartLockAutoLoginEnabled: Boolean
    ) {

        /**
         * True when either Smart Lock feature is on, and it controls deletion and disconnection of
         * the Smart Lock client.
         */
        val smartLockEnabled = smartLockAutoLoginEnabled || smartLockSavingEnabled

        /**
         * The no-argument form turns off preload and both Smart Lock features.
         */
        constructor() : this(false, false, false)

        /**
         * The defaults are shared, process-wide mutable values. Changing them affects only
         * Settings built afterwards, because build copies their current values.
         */
        companion object Builder {

            var defaultAutoPreloadEnabled = false

            var defaultSmartLockSavingEnabled = false

            var defaultSmartLockAutoLoginEnabled = false

            fun build(): AccessPresenter.Settings {
                return Settings(defaultAutoPreloadEnabled, defaultSmartLockSavingEnabled, defaultSmartLockAutoLoginEnabled)
            }
        }
    }

    /**
     * Implemented by the screen. Only a subset of these methods is called from this presenter.
     */
    interface View {

        fun showProgress()

        fun hideProgress()

        fun showEmailAlreadyInUse()

        fun showSignupProgress()

        fun showError(errorMessage: String?)

        fun hideLimitedDeviceDialog()

        fun showConnectionError()

        fun showNoNetwork()

        fun showUnknownError()

        fun showAccessDenied()

        fun showAccountUnlocked()

        fun getActivity(): FragmentActivity

        /**
         * Its result decides whether the test club id preference is written or removed before an
         * email login.
         */
        fun isTestAccount(email: String?, password: String?): Boolean

        fun getMessage(): String

        fun showMessage(message: String)

        fun showInstallAvailableForSwap(model: InstallAvailableForSwapJsonModel)

        fun showLimitedDeviceDialog(message: String, limitedDeviceJsonModel: LimitedDeviceListJsonModel)

        fun showLoginFailed()

        fun isVgOauthEnabled(): Boolean
    }

    interface Listener {
        fun onLoginSuccessful(retry: () -> Unit)
    }

    /**
     * Sends email login results into the same handling path as OAuth results.
     */
    inner class LoginEmailResponseAction : Action1<AccessResponse?> {

        override fun call(response: AccessResponse?) {
            handleAccessResponse(response)
        }
    }

    /**
     * Sign-up failures are handled here without resetting the session or deleting Smart Lock
     * credentials, unlike login failures.
     */
    inner class SignupEmailResponseAction : Action1<AccessResponse?> {

        override fun call(response: AccessResponse?) {
            if (response == null) {
                view.hideProgress()
                view.showConnectionError()
            } else {
                view.hideProgress()

                // Every non-null sign-up response is logged as an exception, successful ones
                // included.
                Logger.logException(SignupException(response.message))
                if (response.isSuccessful) {
                    isNewlyRegisteredUser = true

                    analyticsInteractor.logActionWithParameters(
                        AnalyticsEvent.ACTION_SIGNUP_SUCCESSFUL,
                        AnalyticsParameterBuilder().apply { addParameter(AnalyticsParameterEvent.METHOD, "email") }
                    )

                    // The credentials are saved before access is granted, so the Smart Lock save
                    // callback may arrive while the login sync is already underway.
                    saveCredentials(pendingEmail, pendingPassword)
                    view.showProgress()
                    onAccessGranted()
                } else if (response.isEmailInUse) {
                    view.showEmailAlreadyInUse()
                } else {
                    view.showError(response.message)
                }
            }
        }

        /**
         * Carries the server message so that sign-up responses show up in the logger under their
         * own exception type.
         */
        inner class SignupException(message: String) : Exception(message)
    }

    /**
     * Wraps the message of an unsuccessful login response for Logger.logException.
     */
    inner class AccessException(message: String) : Exception(message)
}
