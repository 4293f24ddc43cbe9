/*
 * Sets and cancels AlarmManager alarms that fire AlarmReceiver for two reminders: one for the next
 * booked event and one workout reminder at a stored time of day. Event data comes from
 * DiaryEventItemInteractor, but only when observeScheduleFeatureEnabled reports true. The reminder
 * offset, the workout time and the workout on/off switch are read from app preferences, with
 * defaults supplied here. Each alarm type keeps one fixed request code, so scheduling again
 * replaces the earlier alarm and cancelAlarm can find it.
 */
package velrato.android.virtuagym.data.notification.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.clubfeatures.ClubFeatureRepository
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItem
import velrato.android.virtuagym.presentation.screen.diary.overview.model.DiaryEventItemInteractor
import velrato.android.virtuagym.presentation.screen.settings.notification.model.ReminderInAdvance
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.ranges.IntRange
import kotlinx.coroutines.runBlocking
import rx.Single
import java.util.Calendar
import javax.inject.Inject

class ReminderNotificationController @Inject constructor() {

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var diaryEventItemInteractor: DiaryEventItemInteractor

    @Inject
    lateinit var clubFeatureRepository: ClubFeatureRepository

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * A missing key, or a stored value with no entry in ReminderInAdvance.map, both yield
     * ONE_HOUR.
     */
    fun getReminderInAdvance(): ReminderInAdvance {
        val seconds = VelratoAppBase.prefs.sharedPreferences.getLong(
            "usersettings.reminder.joined_events.seconds_in_advance",
            ReminderInAdvance.ONE_HOUR.timeInSeconds
        )
        return ReminderInAdvance.map[seconds] ?: ReminderInAdvance.ONE_HOUR
    }

    /**
     * Uses an exact alarm that may fire while idle only on API M or higher, with wakeup true and,
     * from API S on, exact-alarm permission; otherwise it falls back to an inexact RTC_WAKEUP
     * alarm that the system may delay.
     */
    fun setAlarm(timeInMillis: Long, intent: PendingIntent?, wakeup: Boolean) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val canScheduleExactAlarm =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && wakeup && canScheduleExactAlarm) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                timeInMillis,
                intent
            )
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, intent)
        }
    }

    /**
     * The alarm type is both the extra and the request code; PendingIntent matching ignores
     * extras, so the request code is what keeps the alarm types apart.
     */
    private fun createPendingIntent(cls: Class<*>, alarmType: Int, flags: Int): PendingIntent? {
        val intent = Intent(context, cls)
        intent.putExtra("alarm_type", alarmType)
        return PendingIntent.getBroadcast(context, alarmType, intent, flags)
    }

    fun cancelAlarm(cls: Class<*>, alarmType: Int) {
        val alarmManagerService = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // With FLAG_NO_CREATE the lookup returns null instead of creating a PendingIntent when
        // none exists for this request code, and then there is nothing to cancel.
        val pendingIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_CANCEL_CURRENT
        }
        val pendingIntent = createPendingIntent(cls, alarmType, pendingIntentFlag)
        if (pendingIntent != null) {
            alarmManagerService.cancel(pendingIntent)
        }
    }

    /**
     * Emits 1 whether or not an alarm was set, and nothing runs until the Single is subscribed; a
     * null timestamp makes the event lookup start from now.
     */
    fun scheduleUpcomingBookedEventReminder(timestamp: Timestamp?): Single<Int> =
        fetchUpcomingBookedEvents(timestamp).map { items ->
            val secondsInAdvance = getReminderInAdvance().timeInSeconds
            // Picks the first item, in the interactor's order, whose reminder moment is still
            // ahead: at 10:00 with a one-hour offset, an event at 10:30 (reminder at 9:30) is
            // skipped, and one at 11:30 gets a reminder at 10:30.
            val nextItem = items.firstOrNull {
                Timestamp.now().seconds <= it.startTime.seconds - secondsInAdvance
            }
            if (nextItem != null) {
                // Only the first item whose reminder moment has not passed gets a reminder; the rest are ignored here.
                with(nextItem) {
                    val timeToRemind = startTime.seconds - getReminderInAdvance().timeInSeconds
                    val timeNow = Timestamp.now().seconds
                    val isThingInTheFutureNotInThePast = timeNow <= timeToRemind
                    if (isThingInTheFutureNotInThePast) {
                        val jobTime = Timestamp.fromSeconds(timeToRemind)
                        val alarmIntent = Intent(context, AlarmReceiver::class.java)
                        alarmIntent.putExtra("alarm_type", 192673)
                        alarmIntent.putExtra("event_guid", eventId)
                        alarmIntent.putExtra(
                            "event_name",
                            eventName ?: resourceRetriever.getString(R.string.schedule_class)
                        )
                        alarmIntent.putExtra("event_timestamp_seconds", startTime.seconds)
                        alarmIntent.putExtra("event_club_id", clubId)
                        // FLAG_CANCEL_CURRENT with the fixed request code replaces any earlier
                        // booked-event PendingIntent, so only one event reminder is pending at a
                        // time.
                        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            (PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                        } else PendingIntent.FLAG_CANCEL_CURRENT
                        val operation = PendingIntent.getBroadcast(
                            context,
                            192673,
                            alarmIntent,
                            flags)
                        // Enabling ReminderBootReceiver lets it reschedule both reminders when it
                        // next receives a broadcast; DONT_KILL_APP keeps the running process alive
                        // during the change.
                        val receiver = ComponentName(context, ReminderBootReceiver::class.java)
                        context.packageManager.setComponentEnabledSetting(
                            receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP)
                        setAlarm(jobTime.millis, operation, true)
                    }
                }
            }
            1
        }

    /**
     * Cancels first so that a disabled setting leaves no alarm, then sets a single non-repeating
     * alarm; wakeup is false, so setAlarm always takes its inexact path here.
     */
    fun rescheduleWorkoutReminder() {
        cancelAlarm(AlarmReceiver::class.java, 192671)
        Logger.debug("cancelWorkoutReminder: reminder for workouts cancelled")

        if (isWorkoutReminderEnabled()) {
            val reminderTime = getReminderTime()

            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE
            } else 0
            val operation = createPendingIntent(
                AlarmReceiver::class.java,
                192671,
                flags)

            // set the time
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, reminderTime.hourOfDay)
            cal.set(Calendar.MINUTE, reminderTime.minutes)
            cal[Calendar.SECOND] = 0
            cal[Calendar.MILLISECOND] = 0

            // if the desired timing is before now (e.g. earlier this day), the alarm should be set
            // tomorrow at the desired time
            val thisInstant = Calendar.getInstance()
            // Example: a stored time of 16:15 at 18:00 now gives today 16:15, which is before now,
            // so the alarm moves to tomorrow 16:15.
            if (cal.before(thisInstant)) {
                // add one day
                cal.add(Calendar.DATE, 1)
            }
            setAlarm(cal.timeInMillis, operation, false)
            Logger.debug("scheduleWorkoutReminder: Workout reminder set @" + reminderTime.hourOfDay + ":" + reminderTime.minutes)
        }
    }

    fun getReminderTime(): ReminderTime {
        // -1 marks a missing preference; if either part is missing, both are regenerated and
        // saved, so later calls return the same time.
        var reminderHourOfDay = VelratoAppBase.prefs.getInt("usersettings.reminder.workout.hourofday", -1)
        var reminderMinute = VelratoAppBase.prefs.getInt("usersettings.reminder.workout.minute", -1)
        if (reminderHourOfDay == -1 || reminderMinute == -1) {
            reminderHourOfDay = 16
            // random minute in steps of five between 16:00 and 17:00
            reminderMinute = 0 + (IntRange(0, 60) step 5).shuffled().first()
            if (reminderMinute == 60) {
                reminderHourOfDay = 17
                reminderMinute = 0
            }
            VelratoAppBase.prefs.putInt("usersettings.reminder.workout.hourofday", reminderHourOfDay)
            VelratoAppBase.prefs.putInt("usersettings.reminder.workout.minute", reminderMinute)
        }
        return ReminderTime(reminderHourOfDay, reminderMinute)
    }

    fun isWorkoutReminderEnabled(): Boolean {
        // This is only the default: an explicitly stored preference wins, whatever the club or
        // coaching state.
        val isEnabledForDefaultValue = !clubFeatures.disablesWorkoutReminders() && !userDetails.hasCoachingFeatures()
        return VelratoAppBase.prefs.getBoolean("usersettings.reminder.workout.enabled", isEnabledForDefaultValue)
    }

    /**
     * When the schedule feature is off this emits an empty list, so no event alarm is set;
     * otherwise runBlocking makes the subscribing thread wait for the interactor's items for the
     * given or current time.
     */
    private fun fetchUpcomingBookedEvents(timestamp: Timestamp?) =
        observeScheduleFeatureEnabled().flatMap { isFeatureEnabled ->
            if (isFeatureEnabled) {
                runBlocking {
                    Single.just(
                        diaryEventItemInteractor
                            .getDiaryDayEventItemsForTimeframe(timestamp ?: Timestamp.now(), null)
                    )
                }
            } else {
                Single.just<List<DiaryEventItem>>(ArrayList())
            }
        }

    /**
     * Queries club_feature for the SCHEDULE row with enabled equal to 1 and maps the result to a
     * Boolean through ActivityResultMapper.NON_EMPTY_SINGLE; the final value is true only if that
     * Boolean is true and the user has no coaching features.
     */
    fun observeScheduleFeatureEnabled(): Single<Boolean> {
        val clubFeatureName = ClubFeatureOption.SCHEDULE.name

        val queryBuilder = create()
        queryBuilder.from("club_feature")
        queryBuilder.where("name")
        queryBuilder.isEqualTo(clubFeatureName)
        queryBuilder.and("enabled")
        queryBuilder.isEqualTo(1)
        val query = queryBuilder.build()

        return clubFeatureRepository.queryClubFeatures(query)
            .flatMap { ActivityResultMapper.NON_EMPTY_SINGLE.call(it) }
            .map { clubFeature ->
                if (clubFeature) {
                    !userDetails.hasCoachingFeatures()
                } else false
            }
    }

    /**
     * Holds the hour and minute from getReminderTime, which rescheduleWorkoutReminder copies into
     * a Calendar.
     */
    class ReminderTime(val hourOfDay: Int, val minutes: Int)
}
