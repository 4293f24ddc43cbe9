/*
 * Dispatches values from RxJava callbacks to a schedule event detail presenter, choosing the
 * handling by an integer action code fixed at construction. Code 1 renders a loaded event: it
 * stores the event, fills the view from its fields and may start a club-name lookup whose
 * subscription joins presenter.subscriptions. It also derives and stores the booking state, logs
 * the screen and may start a booking. Code 2 restores the booking UI after a failed booking, and
 * code 3 logs a waiting-list join when relevant and reloads the event. Code 0 and any unknown code
 * take the load error path.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess

import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.api.jsonModel.MapJsonModelsToEntities
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.json.ParseApiResponseToJsonModels
import velrato.android.common.data.rxjava.GetOne
import velrato.android.common.domain.api.club.request.ClubApiRequestGet
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventState
import rx.functions.Action1

/**
 * Each instance handles one kind of callback, so a presenter needs one handler per action code it
 * subscribes with.
 */
class ScheduleEventDetailPresenterHandler(val presenter: ScheduleEventDetailPresenter, val action : Int): Action1<Any> {

    /**
     * The cast must match the action code; a value of another type, or null, makes the cast throw
     * before any handling runs.
     */
    override fun call(t: Any?) {
        when(action) {
            0 -> loadEventErrorAction(t as Throwable)
            1 -> loadEventAction(t as ScheduleEvent)
            2 -> bookEventErrorAction(t as Throwable)
            3 -> bookEventAction(t as ApiResponse)
            else -> loadEventErrorAction(t as Throwable)
        }
    }

    fun loadEventErrorAction(error: Throwable) {
        presenter.onLoadError(error)
    }

    /**
     * The event is stored on the presenter first, because the analytics check and
     * buildAnalyticsParameters further down read presenter.event.
     */
    fun loadEventAction(event: ScheduleEvent) {
        presenter.event = event
        presenter.view.hideLoader()
        presenter.view.hideEmptyState()
        presenter.showEvent(event)
        // Difficulty and calories are shown only when the club features do not hide activity
        // details.
        val showsActivityDetails = !presenter.clubFeatures.hidesActivityDetails()
        if (showsActivityDetails) {
            presenter.view.hideCancelButton()

            if (event.difficulty != null) {
                presenter.view.showDifficulty(event.difficulty!!)
            }

            if (event.activityDefinition != null) {
                // Calories come from the user's weight, the event's total minutes and the activity
                // definition's MET value.
                val userKiloCalories =
                    presenter.activityCalorieCalculator.calculateCalories(presenter.userDetails.userWeight.value, event.getDuration().getTotalMinutes(), event.activityDefinition.met)
                presenter.view.showCalories(userKiloCalories)
            }
        }
        presenter.view.hideActions()

        presenter.view.showTime(event.startTime, event.getDuration())

        val externalLink = event.externalLink
        if (externalLink != null) {
            // A link that is not always visible is shown as a note until the user has booked;
            // after booking, or if it is always visible, it is shown as the description. Without a
            // link, showJoinSuccess is called instead.
            if (!externalLink.alwaysVisible && !event.isBooked) {
                presenter.view.showNote(externalLink.url)
            } else {
                presenter.view.showDescription(externalLink.url)
            }
        } else {
            presenter.view.showJoinSuccess()
        }

        if (!event.location.isNullOrEmpty()) {
            presenter.view.showLocationName(event.location)
        } else {
            // Without a location the club name is shown, read locally for members or fetched from the API otherwise
            if (presenter.userDetails.isInClub(presenter.view.clubId)) {
                val clubId = presenter.view.clubId
                // Builds a query selecting the club's name by id; NAME_OR_DASH maps the result
                // before it reaches the location closure.
                val builder = SqlQueryBuilder()
                builder.select("name")
                builder.from("club")
                builder.where("id")
                builder.equalTo(clubId)
                val query = builder.build()
                val subscription = ((SelectDatabaseOperation(query).toSingle().map(ActivityResultMapper.NAME_OR_DASH)).singleIoMain()).subscribeOnSuccess(ScheduleEventDetailPresenterLoadClubNameAsLocationSubscriptionClosure(presenter))
                presenter.subscriptions.add(subscription)
            } else {
                val clubRequester = presenter.clubRequester
                val clubId = presenter.view.clubId
                // For non-members the club is fetched from the API, parsed into JSON models,
                // mapped to entities, and GetOne reduces the list to a single club.
                val single = clubRequester.get(ClubApiRequestGet(clubId))
                    .map(ParseApiResponseToJsonModels(clubRequester.apiResponseParserSingle))
                val subscription = ((single.map(MapJsonModelsToEntities(clubRequester.clubMapper)).map(GetOne())).singleIoMain()).subscribeOnSuccess(ScheduleEventDetailPresenterLoadClubNameAsLocationSubscriptionClosure2(presenter))
                presenter.subscriptions.add(subscription)
            }
        }

        if (event.hasCapacity()) {
            // hasCapacity guards the non-null capacity; a missing participant count is shown as 0.
            presenter.view.showCapacity(event.participantCount ?: 0, event.capacity!!)
        }

        // Only a positive code shows the message, so a null or zero code shows nothing.
        val errorCode = event.errorCode?.toInt()

        if (errorCode != null && errorCode > 0) {
            presenter.view.showErrorMessage(errorCode, event.errorMessage)
        }

        if (event.instructors.isNotEmpty()) {
            presenter.view.showInstructors(event.instructors)
        }

        if (!event.subtitle.isNullOrEmpty()) {
            presenter.view.showSubtitle(event.subtitle!!)
        }

        presenter.view.showEmptyState()

        // The state is stored on the presenter because bookEventAction later reads it to decide
        // the waiting-list analytics event.
        presenter.eventState = event.getState(presenter.userDetails.localUserId.toLong())

        presenter.eventState.let {

            // NOT_BOOKABLE skips the whole booking block, but content visibility below is still
            // set. BOOKABLE shows the booking controls without calling showEventDetails.
            if (presenter.eventState != ScheduleEventState.NOT_BOOKABLE) {

                if (it != ScheduleEventState.BOOKABLE) {
                    presenter.view.showEventDetails(event)
                }

                when (it) {
                    ScheduleEventState.TOO_LATE_TO_BOOK, ScheduleEventState.TOO_LATE_TO_CANCEL, ScheduleEventState.NOT_CANCELABLE ->
                        presenter.view.hideBookLabel()
                    ScheduleEventState.TOO_EARLY_TO_BOOK ->
                        presenter.view.hideBookLabel()
                    ScheduleEventState.NOT_ENOUGH_CREDITS ->
                        presenter.view.hideBookLabel()
                    ScheduleEventState.COMPLETED ->
                        presenter.view.hideBookLabel()
                    ScheduleEventState.ON_WAITING_LIST_FULL, ScheduleEventState.ON_WAITING_LIST_NOT_ENOUGH_CREDITS ->
                        presenter.view.hideBookLabel()
                    ScheduleEventState.IN_PROGRESS ->
                        presenter.view.hideBookLabel()
                    else -> {
                        // States not listed above show the booking action only for club members;
                        // everyone else has the booking label hidden.
                        if (presenter.userDetails.isInClub(presenter.view.clubId)) {
                            presenter.view.showBookingAction()
                        } else {
                            presenter.view.hideBookLabel()
                        }
                    }
                }

                presenter.view.showEventUpdated(event)
            }

            // Events on any waiting list hide the content; every other state, NOT_BOOKABLE
            // included, shows it.
            when (it) {
                ScheduleEventState.ON_WAITING_LIST_FULL, ScheduleEventState.ON_WAITING_LIST_NOT_ENOUGH_CREDITS, ScheduleEventState.ON_WAITING_LIST_BOOKABLE -> {
                    presenter.view.hideContent()
                }
                else ->
                    presenter.view.showContent()
            }
        }

        presenter.view.showNote(presenter.view.note)

        // Logs the screen view only when an event is stored, which holds here because it was
        // assigned at the start of this method.
        presenter.event?.let {
            val analyticsParameterBuilder = presenter.buildAnalyticsParameters()
            presenter.analyticsInteractor.logScreenWithParameters(AnalyticsScreen.SCHEDULE_EVENT_DETAIL, analyticsParameterBuilder)
        }

        // Booking starts only after rendering, so it runs with eventState already computed for
        // this event.
        if (presenter.covidConfirmed) presenter.bookEvent()
    }

    /**
     * The error value is not used; the book button is shown again and the loader and empty state
     * are hidden.
     */
    fun bookEventErrorAction(error: Throwable) {
        presenter.view.showBookButton()
        presenter.view.hideLoader()
        presenter.view.hideEmptyState()
    }

    fun bookEventAction(response: ApiResponse) {
        presenter.view.hideLoading()
        // eventState still holds the state from the last load, so FULL means this booking put the
        // user on the waiting list.
        if (presenter.eventState == ScheduleEventState.FULL) {
            presenter.analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_JOIN_WAITINGLIST_CLASS, presenter.buildAnalyticsParameters())
        }
        // Reloading fetches the event again, so the view and eventState reflect the result of the
        // booking.
        presenter.loadEventDetails()
    }
}
