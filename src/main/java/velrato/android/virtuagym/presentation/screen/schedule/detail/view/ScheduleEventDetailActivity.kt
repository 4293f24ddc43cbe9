/*
 * Shows one schedule class and lets the member act on it, as the View of
 * ScheduleEventDetailPresenter. The class is identified from intent extras, which are read anew on
 * each access. The presenter loads the class, then calls back to fill the header, time, capacity,
 * instructors and description and to pick the visible action from its eventState. Shared views
 * carry several states: status_text shows full, waiting list, joined or calories, whichever is set
 * last, and loader and content swap during loads. Results of booking or cancelling go back to the
 * caller through setResult in showFlowResult.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_schedule_event_detail.*
import ui.dialog.DialogOptionClickListener
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.ui.activity.presentation.screen.activity.browser.Flow
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventState
import androidx.core.os.bundleOf
import velrato.android.virtuagym.presentation.screen.schedule.detail.presenter.ScheduleEventDetailPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * One class of the club schedule: time, place, instructors and places left, with booking,
 * cancelling and the waiting list.
 */
class ScheduleEventDetailActivity : BaseActivity(), ScheduleEventDetailPresenter.View {

    @Inject lateinit var presenter: ScheduleEventDetailPresenter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dateFormatter: DateFormatter

    /**
     * Null when started through createIntent, which puts no serialized event in the intent. The
     * GUID comes from its own extra, then from this event's id, and otherwise is an empty string.
     */
    override val event: ScheduleEvent?
        get() = intent.getSerializableExtra(EXTRA_EVENT) as ScheduleEvent?

    override val eventGuid: String
        get() = intent.getStringExtra(EXTRA_EVENT_GUID) ?: event?.id ?: ""

    /**
     * Falls back to userDetails.clubId when no club id extra was passed.
     */
    override val clubId: Long
        get() = intent.getLongExtra(EXTRA_CLUB_ID, userDetails.clubId)

    /**
     * Optional; when present, it becomes the subtitle before loading starts.
     */
    override val note: String?
        get() = intent.getStringExtra(EXTRA_SCHEDULE_NAME)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_event_detail)
        // Injection comes after setContentView and before anything below touches presenter,
        // dialogFactory or userDetails.
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        displayBackArrow(toolbar)
        // Clicks are wired through setOnClickWithDefaultDelay; book and cancel both call
        // onBookButtonClicked.
        book_button.setOnClickWithDefaultDelay { presenter.onBookButtonClicked() }
        cancel_button.setOnClickWithDefaultDelay { presenter.onBookButtonClicked() }
        leave_waiting_list_button.setOnClickWithDefaultDelay(ScheduleEventDetailActivityInitLeaveWaitingListButtonClosure(this))
        // The view is assigned before the subtitle and the load, since the presenter answers
        // through it.
        presenter.view = this
        note?.let { showEventSubTitle(it) }
        presenter.loadEventDetails()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 33 counts. covidConfirmed is set before bookEvent, so
        // the booking runs with the confirmation recorded; other results are ignored here.
        if (requestCode == 33 && resultCode == Activity.RESULT_OK) {
            presenter.covidConfirmed = true
            presenter.bookEvent()
        }
    }

    override fun onDestroy() {
        // The presenter's subscriptions are cleared while the activity is still intact.
        presenter.subscriptions.clear()
        super.onDestroy()
    }

    /**
     * Routed back to presenter.showEvent rather than drawn here.
     */
    override fun showEventDetails(event: ScheduleEvent) = presenter.showEvent(event)

    override fun showEventInfo(event: ScheduleEvent) {
        // A missing description leaves the description view as it was; instructors are redrawn on
        // every call.
        event.description?.let { showDescription(it) }
        showInstructors(event.instructors)
    }

    override fun showEventUpdated(event: ScheduleEvent) {
        showEventInfo(event)
    }

    override fun showInstructors(instructors: List<ScheduleEvent.Instructor>) {
        // Instructors without a name are dropped: three instructors with one unnamed show the
        // other two names joined by a comma and a space. No named instructor hides the line.
        val names = instructors.mapNotNull { it.name }
        if (names.isEmpty()) {
            instructors_text.setGone()
        } else {
            instructors_text.text = names.joinToString(", ")
            instructors_text.setVisible()
        }
    }

    override fun showDescription(description: String) {
        description_text.text = description
        description_text.setVisible()
    }

    override fun setTitle(title: String?) {
        title_text.text = title
        supportActionBar?.title = title
    }

    override fun showClubName(name: String) = showLocation(name)

    override fun showLocationName(name: String) = showLocation(name)

    override fun showDefinitionBadge() {
        badge.setVisible()
    }

    override fun showLoading() {
        loader.setVisible()
        content.setGone()
    }

    override fun hideLoading() {
        loader.setGone()
        content.setVisible()
    }

    override fun showErrorMessage(messageResource: Int, errorMessage: String?) {
        dialogFactory.createMessageDialog(errorMessage ?: getString(messageResource)).show()
    }

    override fun showCapacity(booked: Int, capacity: Int) {
        // Booked 12 of 20 places passes 12/20 into the joined-amount string.
        capacity_text.text = getString(R.string.joined_amount_x, "$booked/$capacity")
        capacity_text.setVisible()
    }

    /** The member's action for the loaded state: book (or join the waiting list of a full class), or cancel. */
    override fun showBookingAction() {
        // States not listed leave every action hidden. A full class still shows the book button
        // next to its full label, and the bookable waiting-list state shows both the waiting-list
        // status and the book button.
        when (presenter.eventState) {
            ScheduleEventState.BOOKABLE -> book_button.setVisible()
            ScheduleEventState.ON_WAITING_LIST_BOOKABLE -> {
                showOnWaitingList()
                book_button.setVisible()
            }
            ScheduleEventState.FULL -> {
                status_text.setText(R.string.full)
                status_text.setVisible()
                book_button.setVisible()
            }
            // Both booked states show only cancel, since showCancelButton also hides book.
            ScheduleEventState.BOOKED, ScheduleEventState.BOOKED_LIMITED_CANCEL_TIME -> showCancelButton()
            else -> Unit
        }
    }

    override fun showTime(start: Timestamp, duration: Duration) {
        // The text is the date, a space, the time, a bullet, then the duration in whole minutes
        // from getTotalMinutes.
        time_text.text = dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._01_01_1970_HYPHENATED, start) + " " +
            dateFormatter.formatLocalizedDate(DateFormatter.DateFormat._TIME, start) + " • " + getString(R.string.duration_minute_short, duration.getTotalMinutes())
    }

    override fun showDifficulty(difficulty: Difficulty) {
        difficulty_text.setText(difficulty.titleResId)
        difficulty_text.setVisible()
    }

    override fun showEventSubTitle(note: String) = showSubtitle(note)

    override fun showBookButton() {
        book_button.setVisible()
    }

    override fun hideBookLabel() {
        book_button.setGone()
        // In these two waiting-list states the book button goes, but the waiting-list status and
        // leave button stay visible.
        if (presenter.eventState == ScheduleEventState.ON_WAITING_LIST_FULL || presenter.eventState == ScheduleEventState.ON_WAITING_LIST_NOT_ENOUGH_CREDITS) {
            showOnWaitingList()
        }
    }

    override fun showEmptyState() {
        content.setGone()
        no_content.setVisible()
    }

    override fun hideContent() {
        content.setGone()
    }

    override fun showContent() {
        no_content.setGone()
        content.setVisible()
    }

    override fun showNote(note: String?) = showSubtitle(note)

    override fun showCalories(kiloCalories: Int) {
        status_text.text = getString(R.string.calories_as_unit_short, kiloCalories)
        status_text.setVisible()
    }

    override fun hideCancelButton() {
        cancel_button.setGone()
    }

    /** Runs at the start of every load: no action shows until the loaded state picks one. */
    override fun hideActions() {
        listOf(book_button, cancel_button, leave_waiting_list_button, status_text).forEach { it.setGone() }
    }

    private fun showOnWaitingList() {
        status_text.setText(R.string.on_waiting_list)
        status_text.setVisible()
        leave_waiting_list_button.setVisible()
    }

    override fun showCancelButton() {
        cancel_button.setVisible()
        // Hiding book here keeps book and cancel from showing together.
        book_button.setGone()
    }

    override fun showError() {
        content.setGone()
        // Reuses the empty-state view, with an invalid-data message in place of its usual text.
        no_content.setText(R.string.error_invalid_data)
        no_content.setVisible()
    }

    override fun showLocation(location: String) {
        location_text.text = location
        location_text.setVisible()
    }

    override fun hideLocation() {
        location_text.setGone()
    }

    override fun showNoNetworkMessage() {
        dialogFactory.createMessageDialog(getString(R.string.error_action_requires_network)).show()
    }

    override fun showProgress() {
        // Unlike showLoading, leaves the content view as it is.
        loader.setVisible()
    }

    override fun hideLoader() {
        loader.setGone()
    }

    /** The changed class goes back to the schedule, which puts it in place of its stored copy. */
    override fun showFlowResult(flow: Flow, event: ScheduleEvent) {
        // The event and flow travel in a bundle under extra_flow_data, with result code
        // RESULT_CANCELED; only a booking also shows the joined status.
        setResult(Activity.RESULT_CANCELED, Intent().putExtra("extra_flow_data", bundleOf("extra_event" to event, "extra_flow" to flow)))
        if (flow == Flow.EVENT_BOOKED) {
            status_text.setText(R.string.joined)
            status_text.setVisible()
        }
    }

    override fun showJoinSuccess() = Unit

    override fun showCancelOption() {
        // A single option, the cancel string; the same list is handed to the click listener along
        // with this activity.
        val reasons = listOf(getString(R.string.cancel))
        dialogFactory.createOptionsDialog(reasons, DialogOptionClickListener(this, reasons)).show()
    }

    override fun showCancelTooLate() {
        dialogFactory.createMessageDialog(getString(R.string.schedule_cancel_too_late)).show()
    }

    override fun hideEmptyState() {
        no_content.setGone()
    }

    override fun showSubtitle(subtitle: String?) {
        subtitle_text.text = subtitle
    }

    override fun showErrorToast(message: String?) {
        // A null message falls back to the invalid-data string.
        Toast.makeText(this, message ?: getString(R.string.error_invalid_data), Toast.LENGTH_LONG).show()
    }

    companion object {
        const val EXTRA_EVENT = "extra_event"
        const val EXTRA_EVENT_GUID = "extra_event_guid"
        const val EXTRA_CLUB_ID = "extra_club_id"
        const val EXTRA_SCHEDULE_NAME = "extra_schedule_name"

        /**
         * Carries only the GUID and club id. The note and serialized event stay absent, so event
         * is null and no subtitle is set on create.
         */
        fun createIntent(context: Context, eventId: String, clubId: Long): Intent =
            Intent(context, ScheduleEventDetailActivity::class.java)
                .putExtra(EXTRA_EVENT_GUID, eventId)
                .putExtra(EXTRA_CLUB_ID, clubId)
    }
}
