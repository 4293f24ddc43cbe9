package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import android.text.TextUtils
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.coach.SwitchClubCoach
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.FreemiumCoachSignUp
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachInteractor
import velrato.android.virtuagym.presentation.screen.coach.register.survey.presenter.RegisterCoachSurveyPresenter
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.presenter.RegisterCoachBasicInfoPresenter
import kotlinx.coroutines.launch
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class RegisterNewCoachPresenter @Inject constructor() : Presenter() {

    interface View {
        fun showLoading()
        fun showAlreadyMemberPrompt()
        fun showError(message: String?)
        fun getBasicInfoView(): RegisterCoachBasicInfoPresenter.View
        fun getSurveyView(): RegisterCoachSurveyPresenter.View
        val businessName: String
        val email: String
        fun hideProgress()
        fun goToNextStep()
    }

    @Inject
    lateinit var registerNewCoachInteractor: RegisterNewCoachInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var sessionHandler: SessionHandler

    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var registerNewCoachBus: RegisterNewCoachBus

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var switchClubCoach: SwitchClubCoach

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: View

    lateinit var freemiumCoach: FreemiumCoachSignUp

    /**
     * The preload runs in presenterScope and is not awaited, so registration can start before it
     * completes.
     */
    fun attachViewAndPreload(view: View) {
        this.view = view

        presenterScope.launch {
            if (registerNewCoachInteractor.preloader.isPreloadNeeded()) registerNewCoachInteractor.preloader.preload()
        }
    }

    val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Only first name, last name and gender are sent here; the other sign-up fields go to the
     * portal, which the actions register next (3, or 4 on error), queueing the login sync after it (7).
     */
    fun registerCoach() {
        showSuccess()
        val subscription = registerNewCoachInteractor.updateUser(
            freemiumCoach.firstName,
            freemiumCoach.lastName,
            freemiumCoach.gender
        ).singleIoMain().subscribe(RegisterNewCoachActions(this, 3), Action1<Throwable> { RegisterNewCoachActions(this, 4).call(it) })

        subscriptions.add(subscription)
    }

    // Waits for the login sync that follows the portal to finish before completing the registration
    private fun showSuccess() {
        // Subscribing before the sync is queued keeps a sync that finishes quickly from completing
        // before the listener is registered.
        val subscription = syncBus.subscribeSyncFinished(RegisterNewCoachPresenterSubscribeToOnSyncFinishedClosure(this))

        subscriptions.add(subscription)
    }

    fun showErrorMessage(errorResponse: String?) {
        view.hideProgress()

        // An empty message is turned into null so the view can fall back to its own default text.
        val errorMessage = if (TextUtils.isEmpty(errorResponse)) null else errorResponse

        view.showError(errorMessage)
    }

    /**
     * This emits registrationCompleted on a bus that every instance shares, so every subscriber
     * reacts to it.
     */
    fun onRegistrationFinished() {
        view.hideProgress()
        RegisterNewCoachBus.registrationCompleted.onNext(null)
    }

    /** Starts the account creation again with the data the steps hold now. */
    fun prepForRegistration() {
        RegisterNewCoachActions(this, 2).call(null)
    }

    fun logout() {
        presenterScope.launch {
            sessionHandler.logout()
        }
    }
}
