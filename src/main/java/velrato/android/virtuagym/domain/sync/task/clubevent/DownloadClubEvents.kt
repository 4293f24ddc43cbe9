/*
 * Downloads the active user's club events as the source of an Rx Single, replaces the stored
 * events, resets booked-event reminders and reports success through a sync-timestamp callback.
 * call runs these steps in order on the subscribing thread: fetch, replace, cancel the reminder
 * alarm, schedule the next reminder, then emit zero. Any throwable along the way goes to the sync
 * error handler instead. fetchClubEvents and createSyncCallback are open, so a subclass can
 * replace the network call or the success handling.
 */
package velrato.android.virtuagym.domain.sync.task.clubevent

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.api.clubevent.requester.ClubEventRequester
import velrato.android.virtuagym.domain.db.clubevent.ClubEventDataMapper
import velrato.android.virtuagym.domain.db.clubevent.operation.ReplaceClubEvents
import velrato.android.virtuagym.domain.model.clubevent.ClubEvent
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import velrato.android.virtuagym.domain.sync.timestamptracker.OnSuccessUpdateSyncTimestamp
import velrato.android.virtuagym.domain.sync.timestamptracker.SyncTimestampTracker
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

open class DownloadClubEvents @Inject constructor() : Single.OnSubscribe<Number> {

    @Inject
    lateinit var requester: ClubEventRequester

    @Inject
    lateinit var dataMapper: ClubEventDataMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var reminderNotificationController: ReminderNotificationController

    open suspend fun fetchClubEvents(userId: Long): List<ClubEvent> = requester.getClubEvents(userId)

    /**
     * runBlocking lets the suspending fetch run inside Rx's non-suspending call, and it holds the
     * calling thread until all the steps finish.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Number>) = runBlocking<Unit> {
        try {
            val userId = userDetails.activeUserId.toLong()
            val clubEvents = fetchClubEvents(userId)
            ReplaceClubEvents(clubEvents).execute()

            // cancel all scheduled booked event reminders before scheduling the upcoming one
            reminderNotificationController.cancelAlarm(AlarmReceiver::class.java, 192673)
            Logger.debug("Notification: all reminders for booked events cancelled")

            // The returned Single is subscribed with no handlers, so nothing it emits reaches this
            // subscriber.
            reminderNotificationController.scheduleUpcomingBookedEventReminder(null).subscribe()

            val successCallback = createSyncCallback(singleSubscriber)

            // Zero is emitted however many events were downloaded.
            successCallback.call(0)
        } catch (e: Throwable) {
            OnSyncError(singleSubscriber).call(e)
        }
    }

    /**
     * The success callback carries a fixed log message and the booked-club-event timestamp option.
     */
    open fun createSyncCallback(singleSubscriber: SingleSubscriber<in Number>): OnSuccessLogTime<in Number> = OnSuccessUpdateSyncTimestamp(
        singleSubscriber,
        "club events downloaded : sync task finished",
        SyncTimestampTracker.Options.BOOKED_CLUB_EVENT
    )
}
