/*
 * Drives the schedule event detail screen. It loads an event through
 * ScheduleEventRetrieveInteractor and passes a non-null result to
 * ScheduleEventDetailPresenterHandler. It turns button taps into book, cancel or waiting-list
 * requests. Every request runs as an Rx Single whose subscription goes into one
 * CompositeSubscription, and every success path ends by fetching the event again, so the screen
 * shows the server's state. The view, eventState and event fields are shared by all paths: view
 * and eventState are lateinit and must be assigned before loading or booking, and event must be
 * non-null before cancel handling or analytics run.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.presenter

import android.content.Intent
import velrato.android.activity_core.domain.model.activityinfo.ActivityCalorieCalculator
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.requester.ClubRequester
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventState
import velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.schedule.detail.model.ScheduleEventRetrieveInteractor
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.CovidConfirmationActivity
import javax.inject.Inject
import rx.Single
import rx.subscriptions.CompositeSubscription

class ScheduleEventDetailPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var scheduleEventRetrieveInteractor: ScheduleEventRetrieveInteractor

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var clubEventSyncTask: ClubEventSyncTask

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var clubRepository: ClubRepository

    @Inject
    lateinit var clubRequester: ClubRequester

    @Inject
    lateinit var activityCalorieCalculator: ActivityCalorieCalculator

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var externalActionHandler: ExternalActionHandler

    /**
     * Holds each request's subscription so that all of them can be unsubscribed together.
     */
    val subscriptions = CompositeSubscription()

    lateinit var view: View

    /**
     * Chooses what onBookButtonClicked does; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventState: ScheduleEventState
    var event: ScheduleEvent? = null
    /**
     * bookEvent resets this to false as soon as it sends a booking, so each booking needs a fresh
     * confirmation.
     */
    var covidConfirmed = false

    /**
     * Shows the loader and fetches the event by the view's guid and club id. A non-null event goes
     * to ScheduleEventDetailPresenterHandler, null shows the empty state, and a failure shows the
     * error view; the loader is hidden in every case.
     */
    fun loadEventDetails() {
        view.showLoading()
        val scheduleEventSubscription = scheduleEventRetrieveInteractor.loadEvent(view.eventGuid, view.clubId)
            .singleIoMain()
            .subscribe({ event ->
                view.hideLoading()
                if (event != null) {
                    ScheduleEventDetailPresenterHandler(this, 1).call(event)
                } else {
                    view.showEmptyState()
                }
            }, {
                view.hideLoading()
                view.showError()
            })
        subscriptions.add(scheduleEventSubscription)
    }

    /**
     * Checking connectivity first means no request starts offline. Bookable states book, booked
     * states go to cancel handling, FULL joins the waiting list, and any other state ignores the
     * tap.
     */
    fun onBookButtonClicked() {
        if (networkDetector.isConnected()) {
            when (eventState) {
                ScheduleEventState.ON_WAITING_LIST_BOOKABLE, ScheduleEventState.BOOKABLE -> bookEvent()
                ScheduleEventState.BOOKED, ScheduleEventState.BOOKED_LIMITED_CANCEL_TIME -> handleOpenCancelRequest()
                ScheduleEventState.FULL -> executeWaitingListAction { scheduleEventRetrieveInteractor.joinWaitingList(it, view.clubId) }
                else -> Unit
            }
        } else {
            view.showNoNetworkMessage()
        }
    }

    /**
     * Sends the cancellation with the given reason, then reloads the event and shows the
     * EVENT_CANCELLED result.
     */
    fun cancelEvent(reason: String) {
        executeEventAction(Flow.EVENT_CANCELLED) {
            scheduleEventRetrieveInteractor.cancelEvent(it, view.clubId, reason)
        }
    }

    // Reloads the event so the screen shows the current state, then reports the error.
    fun onLoadError(e: Throwable) {
        loadEventDetails()
        view.showErrorToast(e.message)
    }

    /**
     * A cancel reason picked from the options dialog cancels the booking with that reason.
     */
    fun onTechnicalOptionSelected(option: String) = cancelEvent(option)

    /**
     * Unlike booking, no flow result is shown here; success only triggers a full reload.
     */
    fun leaveWaitingList() {
        executeWaitingListAction { scheduleEventRetrieveInteractor.leaveWaitingList(it, view.clubId) }
    }

    /**
     * Comparing requiresPro with true treats a missing activity definition as no badge. A null or
     * empty location hides the location row.
     */
    fun showEvent(event: ScheduleEvent) {
        view.setTitle(event.title)
        if (event.activityDefinition?.requiresPro == true) {
            view.showDefinitionBadge()
        }
        val location = event.location
        if (location.isNullOrEmpty()) {
            view.hideLocation()
        } else {
            view.showLocation(location)
        }
    }

    /**
     * Requires event and its cancelTimeLimit to be non-null, and a limit of -1 ms means cancelling
     * is allowed at any time. Example: a 10:00 start with a limit of 7,200,000 ms (two hours)
     * gives a deadline of 08:00, so at 08:30 the too-late message shows and at 07:45 the cancel
     * option shows.
     */
    private fun handleOpenCancelRequest() {
        val event = event!!
        val unlimitedCancelTime = event.cancelTimeLimit!!.millis == -1L
        val timeStillAvailableForCancel = Timestamp.now().millis < event.startTime.millis - event.cancelTimeLimit!!.millis

        // a limited cancel time that has already passed gets the info message
        val shouldShowInfo = !unlimitedCancelTime && !timeStillAvailableForCancel
        if (shouldShowInfo) {
            view.showCancelTooLate()
        } else {
            view.showCancelOption()
        }
    }

    /**
     * Does nothing when no event is loaded. When the event requires a confirmation that has not
     * been given, it opens CovidConfirmationActivity for a result instead of booking.
     */
    fun bookEvent() {
        if (event != null) {
            if (event!!.requiresCovidConfirmation && !covidConfirmed) {
                // the confirmation screen is shown before the event can be booked
                val intent = Intent(navigator.activity, CovidConfirmationActivity::class.java)
                navigator.startActivityForResultWithTransition(intent, 33, ActivityTransition.PUSH_IN_FROM_RIGHT)
            } else {
                covidConfirmed = false
                executeEventAction(Flow.EVENT_BOOKED) { guid ->
                    scheduleEventRetrieveInteractor.joinEvent(guid, view.clubId)
                }
            }
        }
    }

    /**
     * Runs the given request for the current guid, then chains a reload of the event, so the
     * result shown always comes from fresh data. A null reload only hides the loader. A failure in
     * either step goes to onLoadError, which reloads and shows a toast.
     */
    fun executeEventAction(flow: Flow, function: (String) -> Single<ApiResponse>) {
        view.showProgress()
        val scheduleEventSubscription = function(view.eventGuid)
            .flatMap { scheduleEventRetrieveInteractor.loadEvent(view.eventGuid, view.clubId) }
            .singleIoMain()
            .subscribe({ updatedEvent ->
                view.hideLoader()
                if (updatedEvent != null) {
                    ScheduleEventDetailPresenterHandler(this, 1).call(updatedEvent)
                    view.showFlowResult(flow, updatedEvent)
                }
            }, {
                onLoadError(it)
            })
        subscriptions.add(scheduleEventSubscription)
    }

    /**
     * The request's response is ignored. On success the loader is hidden and loadEventDetails
     * shows its own loading state while fetching again.
     */
    fun executeWaitingListAction(function: (String) -> Single<ApiResponse>) {
        view.showProgress()
        val scheduleEventSubscription = function(view.eventGuid)
            .singleIoMain()
            .subscribe({
                view.hideLoader()
                loadEventDetails()
            }, {
                onLoadError(it)
            })
        subscriptions.add(scheduleEventSubscription)
    }

    /**
     * Requires event to be set. A null title is sent as "undefined", and only the first
     * instructor's id is added, and only when there is at least one instructor.
     */
    fun buildAnalyticsParameters(): AnalyticsParameterBuilder {
        val parameters = AnalyticsParameterBuilder()
        with(event!!) {
            parameters.addParameter(AnalyticsParameterEvent.CONTENT_NAME, title ?: "undefined")
            parameters.addParameter(AnalyticsParameterEvent.CONTENT_ID, id)
            if (instructors.isNotEmpty()) {
                parameters.addParameter(AnalyticsParameterEvent.INSTRUCTOR_ID, instructors.first().id.toString())
            }
        }
        return parameters
    }

    /**
     * The presenter reads eventGuid and clubId on every request, so the screen implementing this
     * must have them valid before any load or action starts.
     */
    interface View {
        val event: ScheduleEvent?
        val eventGuid: String
        val clubId: Long
        val note: String?
        fun showEventDetails(event: ScheduleEvent)
        fun showEventInfo(event: ScheduleEvent)
        fun showEventUpdated(event: ScheduleEvent)
        fun showInstructors(instructors: List<ScheduleEvent.Instructor>)
        fun showDescription(description: String)
        fun setTitle(title: String?)
        fun showClubName(name: String)
        fun showLocationName(name: String)
        fun showDefinitionBadge()
        fun showLoading()
        fun hideLoading()
        fun showErrorMessage(messageResource: Int, errorMessage: String?)
        fun showCapacity(booked: Int, capacity: Int)
        fun showBookingAction()
        fun showTime(start: Timestamp, duration: Duration)
        fun showDifficulty(difficulty: Difficulty)
        fun showEventSubTitle(note: String)
        fun showBookButton()
        fun hideBookLabel()
        fun showEmptyState()
        fun hideContent()
        fun showCalories(kiloCalories: Int)
        fun hideCancelButton()
        fun hideActions()
        fun showCancelButton()
        fun showError()
        fun showLocation(location: String)
        fun hideLocation()
        fun showNoNetworkMessage()
        fun showProgress()
        fun hideLoader()
        fun showFlowResult(flow: Flow, event: ScheduleEvent)
        fun showJoinSuccess()
        fun showCancelOption()
        fun showCancelTooLate()
        fun hideEmptyState()
        fun showSubtitle(subtitle: String?)
        fun showErrorToast(message: String?)
        fun showContent()
        fun showNote(note: String?)
    }
}
