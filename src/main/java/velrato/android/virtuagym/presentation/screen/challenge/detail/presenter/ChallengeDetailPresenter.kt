/*
 * Drives a challenge detail screen: it fetches a challenge, pushes its fields into the View, and
 * sends join or leave requests. requestJoinChange fetches the challenge by the view's id and hands
 * the result to ChallengeDetailUpdateAction. updateView renders a loaded challenge and restarts
 * the remaining-time display. Whether the challenge field is initialized marks whether a first
 * load has happened. onViewCreated must run before anything else, because every path goes through
 * view; resume and pause start and stop the per-second ticker kept in countdownSubscription.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import retrofit2.Response
import velrato.android.common.presentation.widget.dialog.becomepro.BecomeProController
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.observeIoMain
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.detail.model.ChallengeDetailInteractor
import kotlinx.coroutines.launch
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.ceil

class ChallengeDetailPresenter @Inject constructor() : Presenter() {

    /**
     * Screen contract; the presenter only pushes state into it, except for reading challengeId
     * when a fetch starts.
     */
    interface View {
        val challengeId: Long

        fun showChallenge(challenge: Challenge)

        fun showChallengeImage(imageUrl: String)

        fun showAdminControls()

        fun showLeaveConfirmation()

        fun showTabs()

        fun showMessage(message: String)

        fun showTitle(title: String)

        fun showJoinButton()

        fun showProgressViews(animate: Boolean)

        fun hideProgressViews(animate: Boolean)

        fun hideButtons()

        fun selectUpdatesTab()

        val challenge: Challenge?

        fun showChallengeEnded()

        fun showNetworkError()

        fun showRemainingDays(days: Int)

        fun invalidateOptionsMenu()

        fun refreshUpdatesTab()

        fun showParticipantCount(count: Int)

        fun showDateRange(dateRange: String)

        fun showEndDate(formattedDate: String)

        fun showTimeRemaining(timeRemaining: String)

        fun showLoginRequired()

        fun showLoader()

        fun hideLoader()

        fun closeScreen()
    }

    /**
     * Assigned only by onViewCreated; calling any other method before it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: View

    @Inject
    lateinit var interactor: ChallengeDetailInteractor

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var navigator: Navigator

    /**
     * Holds the last challenge passed to updateView; resume, onActionClicked and updateView check
     * isInitialized first, while joinChallenge and leaveChallenge read it directly.
     */
    lateinit var challenge: Challenge
    /**
     * Non-null only while a ticker started by startRemainingTimeCountdown is live; the null check
     * there stops repeated calls from stacking tickers.
     */
    var countdownSubscription: Subscription? = null

    /**
     * Collects every fetch subscription made by requestJoinChange.
     */
    val subscriptions = CompositeSubscription()

    fun onViewCreated(view: View) {
        this.view = view
    }

    fun resume() {
        // Before the first load there is nothing to count down, so resume does nothing.
        if (this::challenge.isInitialized) startRemainingTimeCountdown(challenge)
    }

    fun pause() = stopRemainingTimeCountdown()

    fun reloadChallengeData() = requestJoinChange(false)

    fun navigateToPro(messageType: BecomeProController.BecomeProMessageType) = navigator.showBecomePro(messageType.translation)

    /** The leave confirmation (the view shows it as its prompt dialog). */
    fun onLeaveChallengeClicked() = view.showLeaveConfirmation()

    /** The join button joins; on a joined challenge it asks to leave. */
    fun onActionClicked() {
        // Leaving goes through the confirmation prompt; joining starts immediately.
        if (this::challenge.isInitialized && challenge.isJoined) onLeaveChallengeClicked() else joinChallenge()
    }

    fun updateView(newChallenge: Challenge, warnIfLeavingIsBlockedForAdmins: Boolean) {
        view.hideLoader()
        // The screen view is logged only on the first load; later refreshes find challenge already
        // initialized.
        if (!this::challenge.isInitialized) {
            logScreenView(newChallenge)
        }

        // Captured before the assignment below, so it is false on the first load and true on every
        // refresh; it is passed on as the animation flag.
        val wasAlreadyLoaded = this::challenge.isInitialized
        challenge = newChallenge

        view.invalidateOptionsMenu()

        val challenge = this.challenge
        view.showChallenge(challenge)
        view.showChallengeImage(challenge.imageUrl)

        if (challenge.isProOnly) {
            view.showAdminControls()
        }

        view.showTitle(challenge.name)
        view.showParticipantCount(challenge.getParticipantCount())
        view.showTabs()
        view.refreshUpdatesTab()

        if (challenge.isJoined) {
            view.showProgressViews(animate = wasAlreadyLoaded)
        } else {
            view.hideProgressViews(animate = wasAlreadyLoaded)
        }

        // All four conditions must hold; a joined, finished or private challenge hides the buttons
        // instead.
        val showJoin = !challenge.isJoined
                && !challenge.isFinished
                && !challenge.isPrivate
                && challenge.isJoinable()

        if (showJoin) {
            view.showJoinButton()
        } else {
            // The flag only matters when the join button is hidden, switching the view to its
            // updates tab.
            if (warnIfLeavingIsBlockedForAdmins) {
                view.selectUpdatesTab()
            }
            view.hideButtons()
        }

        // On a refresh an already running ticker is kept, because startRemainingTimeCountdown only
        // creates one when none exists.
        startRemainingTimeCountdown(challenge)

        view.showDateRange(challenge.getFormattedDateRange())
        view.showEndDate(challenge.getFormattedEndDate())
    }

    fun logScreenView(challenge: Challenge) {
        analyticsInteractor.logScreenWithParameters(
            AnalyticsScreen.CHALLENGE_DETAIL,
            createAnalyticsParameters(challenge)
        )
    }

    fun startRemainingTimeCountdown(challenge: Challenge) {
        val millisLeft = challenge.getTimeLeft().toFloat()
        // Below 1 the challenge is shown as ended and no ticker starts.
        if (millisLeft < 1) {
            view.showChallengeEnded()
        } else {
            // Example: 100000 ms gives ceil(100000 / 3600) = 28, which is above 24, so the else
            // branch shows ceil(28 / 24f) = 2 days; 80000 ms gives 23 and starts the ticker.
            val secondsLeft = ceil(millisLeft / 3600).toInt()
            if (secondsLeft <= 24) {
                // Within the last day the remaining time is refreshed every second
                if (countdownSubscription == null) {
                    // Initial delay 0, so the first tick fires at once and then every second; the
                    // closure receives this presenter.
                    countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                        .observeIoMain()
                        .subscribeOnNext(ChallengeDetailPresenterStartRemainingTimeCountdownClosure(this))
                }
            } else {
                val daysLeft = ceil(secondsLeft / 24f).toInt()
                view.showRemainingDays(daysLeft)
            }
        }
    }

    fun stopRemainingTimeCountdown() {
        // Unsubscribes only if still subscribed; resetting to null lets the next start create a
        // fresh ticker.
        countdownSubscription?.let { subscription ->
            if (subscription.isUnsubscribed.not()) {
                subscription.unsubscribe()
            }
        }
        countdownSubscription = null
    }

    fun requestJoinChange(join: Boolean) {
        view.showLoader()

        // The id is read from the view on every call, so each reload fetches that screen's
        // challenge.
        val challengeId = view.challengeId
        val observable = interactor
            .challengeRequester
            .getChallenge(
                challengeId,
                interactor.userDetails.activeUserId,
                interactor.userDetails.clubId
            )
            .singleIoMain()

        val subscription = observable
            .subscribe(ChallengeDetailUpdateAction(this, join), ResultDispatcher(this)::call)

        subscriptions.add(subscription)
    }

    fun createAnalyticsParameters(challenge: Challenge): AnalyticsParameterBuilder {
        // An empty name is logged as "undefined".
        val contentName = challenge.name.ifEmpty { "undefined" }
        return with(AnalyticsParameterBuilder()) {
            addParameter(AnalyticsParameterEvent.CONTENT_NAME, contentName)
            addParameter(AnalyticsParameterEvent.CONTENT_ID, challenge.id.toString())
            // with returns the lambda's last expression, so this hands back the filled builder.
            this
        }
    }

    fun leaveChallenge() {
        view.showLoader()

        // The leave request is the same interactor call as joining, with false as its second
        // argument.
        val sendRequest: suspend (Long) -> Response<Void> = { interactor.joinChallenge(it, false) }
        val requestMainScreenUpdate: suspend () -> Unit = {
            if (challenge.isPrivate) {
                view.closeScreen()
            } else {
                requestJoinChange(join = false)
            }
        }

        // The request lambda and the follow-up lambda are both handed to the closure, which runs
        // in presenterScope.
        presenterScope.launch(
            block = ChallengeDetailPresenterSendJoinChangeRequestClosure(this, sendRequest, requestMainScreenUpdate)
        )
    }

    fun joinChallenge() {
        // This check returns before the buttons are hidden, so a non-pro user keeps the buttons.
        if (challenge.isProOnly && !userDetails.isProMember()) {
            view.showLoginRequired()
            return
        }

        view.hideButtons()

        // A challenge that is not joinable leaves the buttons hidden and sends no request.
        if (challenge.isJoinable()) {
            view.showLoader()

            val joinChallenge = suspend {
                // The join is logged with the same name and id parameters as the screen view, then
                // the challenge is fetched again.
                analyticsInteractor.logActionWithParameters(
                    AnalyticsEvent.ACTION_JOINED_CHALLENGE,
                    createAnalyticsParameters(challenge)
                )
                requestJoinChange(join = false)
            }

            presenterScope.launch(
                block = ChallengeDetailPresenterSendJoinChangeRequestClosure(
                    this,
                    { interactor.joinChallenge(it, true) },
                    joinChallenge
                )
            )
        }
    }
}
