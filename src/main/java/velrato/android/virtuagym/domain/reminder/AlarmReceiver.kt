/*
 * Turns alarm broadcasts into local reminder notifications for two alarm types, selected by the
 * "alarm_type" extra. One path counts today's unfinished activities for the active user and
 * reminds about them. The other announces a booked event and asks the controller to schedule the
 * next reminder. onReceive stores the context and intent in fields, injects dependencies, then
 * branches. Both paths end in showNotification, which wraps the target screen in a HomeActivity
 * launch intent, logs an analytics event and posts the notification.
 */
package velrato.android.virtuagym.domain.reminder

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activity.applyStringAndIntFilter
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.analytics.NotificationAnalyticsEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.notification.NotificationType
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.features.habits.domain.HabitReminderInteractor
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.schedulers.Schedulers

class AlarmReceiver : BroadcastReceiver() {

    /**
     * All injected fields are filled by the injectAlarmReceiver call in onReceive, so they must
     * not be read before it runs.
     */
    @Inject lateinit var activityRepository: ActivityRepository
    @Inject lateinit var reminderNotificationController: ReminderNotificationController
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject lateinit var habitReminderInteractor: HabitReminderInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Kept as fields because handleWorkoutReminderRequest and the Rx callbacks read them after
     * onReceive has set them; calling those methods first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var intent: Intent

    companion object {
        const val ZERO = 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        this.intent = intent

        Injector.applicationComponent().injectAlarmReceiver(this)

        // A missing extra gives 0, which matches neither branch, so the broadcast is ignored.
        val alarmType = this.intent.getIntExtra("alarm_type", 0)
        if (alarmType == 192671) {

            // The workout reminder is rescheduled only when it is enabled and the club has the
            // schedule feature; if either check fails, nothing is shown or rescheduled.
            if (reminderNotificationController.isWorkoutReminderEnabled()) {

                if (clubFeatures.hasScheduleFeature()) {
                    // Reschedule the reminder
                    reminderNotificationController.rescheduleWorkoutReminder()

                    // Check if the Coaching module is enabled
                    if (clubFeatures.hasCoachingFeature()) {

                        // runBlocking holds the receiver's thread until the closure's coroutine
                        // work completes.
                        runBlocking(block = AlarmReceiverHandleWorkoutReminderRequestClosure(this))

                    } else {
                        handleWorkoutReminderRequest()
                    }
                }
            }
        } else if (alarmType == 192673) {
            // Everything in this branch, including the next-reminder scheduling, runs only when
            // the emitted value is true.
            reminderNotificationController.observeScheduleFeatureEnabled().subscribeOnSuccess { enabled ->
                if (enabled) {
                    // First, we show the notification as usual
                    val eventTimestamp = Timestamp.fromSeconds(this.intent.getLongExtra("event_timestamp_seconds", 0L))
                    val eventTitle = this.intent.getStringExtra("event_name")
                    val eventGuid = this.intent.getStringExtra("event_guid")
                    // A missing club id falls back to 1 and a missing timestamp to 0 seconds.
                    val eventClubId = this.intent.getLongExtra("event_club_id", 1L)
                    // This is a time-of-day format, so dateText holds only the time even when the
                    // event is on another day.
                    val dateFormat = DateFormat.getTimeFormat(this.context)

                    val dateText = dateFormat.format(eventTimestamp.toDate())
                    val title = this.context.getString(R.string.notification_reminder_workout, eventTitle)
                    // Events on other days use the long notice with title before time; events
                    // today use the short notice with time first.
                    val workoutText: String = if (!eventTimestamp.isToday()) {
                        this.context.getString(R.string.class_reminder_long_notice, eventTitle, dateText)
                    } else {
                        this.context.getString(R.string.class_reminder_short_notice, dateText, eventTitle)
                    }

                    val intent =
                        ScheduleEventDetailActivity.createIntent(this.context, eventGuid!!, eventClubId)
                    // The id is fixed, so each new class reminder replaces the previous one in the
                    // tray.
                    showNotification(this.context, intent, title, workoutText, 192673, NotificationType.CLASS_REMINDER)

                    // Then, we schedule the next booked event reminder
                    val nextEventTimestamp = Timestamp.fromSeconds(eventTimestamp.seconds + 10)
                    // The passed time is 10 seconds past this event, so an event at 1,000 s gives
                    // 1,010 s.
                    reminderNotificationController.scheduleUpcomingBookedEventReminder(nextEventTimestamp).subscribe()
                }
            }
        }
    }

    /**
     * Search for the amount of planned activities in today's calander.
     */
    fun handleWorkoutReminderRequest() {
        // The window runs from startOfDay inclusive to endOfDay exclusive, both compared in
        // milliseconds against the activity timestamp.
        val now = Timestamp.now()
        val activeUserId = userDetails.activeUserId
        val startStamp = now.startOfDay()
        val endStamp = now.endOfDay()

        // The filters keep only rows not marked deleted and belonging to the active user, ordered
        // by ORD.
        val query = create()
                .from("actinst")
                .where(ActivityTable.TIMESTAMP).greaterThanOrEqualsTo(startStamp.millis)
                .and(ActivityTable.TIMESTAMP).lessThan(endStamp.millis)
                .apply { applyStringAndIntFilter(this, ActivityTable.DELETED, 0) }
                .apply { applyStringAndIntFilter(this, ActivityTable.USER_ID, activeUserId) }
                .orderBy(ActivityTable.ORD)
                .build()

        // Both subscription and callback use the io scheduler, so the notification is built and
        // posted from a background thread.
        activityRepository.queryActivities(query)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeOnSuccess { activities ->
                    var amountUnDone = 0
                    // Only activities with done == false are counted; three open activities give
                    // amountUnDone = 3.
                    for (activity in activities) {
                        if (!activity.done) {
                            amountUnDone++
                        }
                    }

                    // With zero open activities nothing is posted, only a debug log line.
                    if (amountUnDone > 0) {
                        val intent = HomeActivity.createCalendarWidgetIntent(context, Timestamp.now(), false)
                        val title = context.getString(R.string.notification_reminder_workout, context.getString(R.string.app_name))
                        // amountUnDone picks the plural form and also fills the format argument,
                        // so 3 selects the plural text containing "3".
                        val text = context.resources.getQuantityString(R.plurals.notification_reminder_workout_text, amountUnDone, amountUnDone)

                        // The fixed id means a later workout reminder replaces an earlier one.
                        AlarmReceiver@this.showNotification(context,
                                intent,
                                title,
                                text,
                                192671,
                                NotificationType.WORKOUT)
                    } else {
                        Logger.debug("handleWorkoutReminderRequest: no activities planned!")
                    }
                }
    }

    /**
     * The given intent is not launched directly; it rides as an extra on a HomeActivity intent,
     * and may be null, in which case only HomeActivity opens.
     */
    fun showNotification(context: Context,
                         intent: Intent?,
                         title: String?,
                         content: String,
                         notificationId: Int,
                         notificationType: NotificationType) {

        // The same event object is both attached to the launch intent and logged below, so the tap
        // and the creation share one payload.
        val analyticsEvent = NotificationAnalyticsEvent(content, notificationType.technicalName, "local", null)

        val resultPendingIntent = HomeActivity.createNotificationIntent(context, true).apply {
            action = Intent.ACTION_VIEW

            // Set the Activity to start in a new, empty task
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (intent != null) {
                putExtra("extra_target_intent", intent)
            }
            putExtra("extra_notifications_analytics_data", analyticsEvent)
        }
        // FLAG_IMMUTABLE only exists from API 23, so older devices go without it; the intent can
        // fire once, then the system drops it. FLAG_UPDATE_CURRENT puts the latest extras into an
        // entry that is still pending, so a newer notification does not open the earlier target.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
        // The notification's id is the request code, so each notification keeps its own target; with FLAG_ONE_SHOT a
        // tapped entry is not reused.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            resultPendingIntent,
            flag
        )

        // The channel comes from the notification type, so workout and class reminders can land in
        // different channels.
        val notificationBuilder = NotificationCompat.Builder(context, notificationType.notificationChannel)

        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(content)

        // Build Notification
        notificationBuilder.setSmallIcon(R.drawable.exercise_icon_white)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentTitle(title)
                .setContentText(content)
                .setStyle(bigTextStyle)
                .setCategory(android.app.Notification.CATEGORY_REMINDER)
                .setContentIntent(pendingIntent)

        // The creation event is logged before notify, so it is recorded even if the notification
        // is later blocked.
        analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_APP_CREATE_NOTIFICATION, analyticsEvent.toParameters())

        // Show Notification
        val notificationManager = NotificationManagerCompat.from(context)
        // Posting with an id already shown replaces that notification instead of adding a second
        // one.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }
}
