/*
 * Chooses and posts a habit reminder notification when an alarm fires, based on this week's
 * reminder-enabled habits and today's progress on them. The closure fetches the planned habit
 * weeks through the receiver's habitReminderInteractor and reduces today's day entries to one
 * reminder case. It then picks a random message for that case and hands the finished title,
 * message and intent to the receiver's showNotification. With no planned habits it defers to the
 * receiver's handleWorkoutReminderRequest. The Unit-or-null result tells the caller whether
 * something was handled.
 */
package velrato.android.virtuagym.domain.reminder

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.notification.NotificationType
import velrato.android.features.habits.domain.HabitReminderInteractor.HabitReminder
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

/**
 * Picks a habit reminder that matches today's habit progress and shows it as a notification.
 * Returns null when no reminder applies.
 */
internal class AlarmReceiverHandleWorkoutReminderRequestClosure(
    private val receiver: AlarmReceiver
) : suspend (CoroutineScope) -> Unit? {

    /**
     * Returns Unit when a notification was shown or the request was passed to the workout reminder
     * path, and null when today matches no habit, has no day entry, or yields no reminder.
     */
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Everything below works on this one fetched list, so the weekday check and the day
        // filtering see the same set of habit weeks.
        val plannedReminders = receiver.habitReminderInteractor.getReminderSupportedHabitWeeksForCurrentWeek()
        // With no reminder-enabled habits this week, the alarm is treated as a plain workout
        // reminder instead of a habit reminder.
        if (plannedReminders.isEmpty()) {
            receiver.handleWorkoutReminderRequest()
            // Unit rather than null, because the request was handled, just not by the habit path.
            return Unit
        }

        // Only the weekday of this timestamp is used, for the check on the next lines.
        val todaysDate = Timestamp.now()
        // A reminder applies only if today's weekday is one of the days of some habit of this
        // week. Otherwise the result is null.
        val isPartOfAnyHabit = plannedReminders.any {
            // Preferred days are compared through their dayIndex against getDayOfWeek(), so both
            // must use the same weekday numbering for a match.
            it.habit.preferredDays.map { day -> day.dayIndex }.contains(todaysDate.getDayOfWeek())
        }

        // When this is false the whole selection is skipped and reminder becomes null.
        val reminder = if (isPartOfAnyHabit) {
            val now = Timestamp.now()
            // Each planned reminder contributes at most its first day entry matching today.
            // Reminders without one, and habits for which today is a rest day, are dropped.
            val todaysHabitDays = plannedReminders.filter { week ->
                week.habit.preferredDays.any { day -> day.dayIndex == now.getDayOfWeek() }
            }.mapNotNull {
                // Matches on the calendar day of the entry's timestamp, not the exact time, so any
                // entry stamped earlier or later today counts.
                it.days.firstOrNull { day ->
                    day.timestamp.isSameDay(now)
                }
            }
            // Each of today's entries is turned into one of four cases from its completed and goal
            // values.
            val reminderCases = todaysHabitDays.map {
                when {
                    // Any progress above zero counts as "some done"; zero or negative completed
                    // falls through to the "none done" branches.
                    it.completed > 0f -> {
                        // Example: goal 3, completed 1 gives SOME_DONE_SOME_PLANNED; goal 2,
                        // completed 2 gives SOME_DONE_NONE_PLANNED, as does completed above the
                        // goal.
                        if (it.goal > it.completed) {
                            HabitReminder.Case.SOME_DONE_SOME_PLANNED
                        } else {
                            HabitReminder.Case.SOME_DONE_NONE_PLANNED
                        }
                    }
                    // Example: goal 1, completed 0 gives NONE_DONE_SOME_PLANNED; goal 0, completed
                    // 0 falls to the else and gives NONE_DONE_NONE_PLANNED.
                    it.goal > it.completed -> HabitReminder.Case.NONE_DONE_SOME_PLANNED
                    else -> HabitReminder.Case.NONE_DONE_NONE_PLANNED
                }
            }

            // When several habits produce different cases, the one declared last in
            // HabitReminder.Case wins, so reordering that enum changes which message group is
            // used. An empty case list gives null here, and so no reminder.
            reminderCases.maxByOrNull { it.ordinal }?.let { reminderCase ->
                val firstName = receiver.habitReminderInteractor.userDetails.firstName.trim()
                // Named messages are allowed only for a real first name; an empty name or a lone
                // "-" turns them off.
                val nameSupported = firstName.isNotEmpty() && firstName != "-"

                // Each case has at least one entry with needsName false, so the filter below
                // always leaves a candidate for whatever case was chosen. messagePrefix and
                // messageSuffix are added around the resolved string when the notification text is
                // built.
                val reminders = listOf(
                    // Nothing done, nothing planned
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_named_1,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDCC6"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_1,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDCA8"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_2,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDCC8"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_3,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDD25"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_4,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \u2600"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_5,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDCAA"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_none_planned_6,
                        reminderCase = HabitReminder.Case.NONE_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83C\uDFC6"
                    ),

                    // Nothing done, some planned
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_some_planned_named_1,
                        reminderCase = HabitReminder.Case.NONE_DONE_SOME_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDCAA"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_some_planned_named_2,
                        reminderCase = HabitReminder.Case.NONE_DONE_SOME_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDE4C"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_some_planned_named_3,
                        reminderCase = HabitReminder.Case.NONE_DONE_SOME_PLANNED,
                        needsName = true,
                        messagePrefix = "\uD83D\uDEA8 "
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_some_planned_1,
                        reminderCase = HabitReminder.Case.NONE_DONE_SOME_PLANNED,
                        messageSuffix = " \uD83D\uDCAA"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_none_done_some_planned_2,
                        reminderCase = HabitReminder.Case.NONE_DONE_SOME_PLANNED,
                        messageSuffix = " \uD83D\uDCAA"
                    ),

                    // Some done, nothing planned
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_none_planned_1_named,
                        reminderCase = HabitReminder.Case.SOME_DONE_NONE_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDCAA"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_none_planned_1,
                        reminderCase = HabitReminder.Case.SOME_DONE_NONE_PLANNED,
                        messageSuffix = " \u26A1"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_none_planned_2,
                        reminderCase = HabitReminder.Case.SOME_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDCC6"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_none_planned_3,
                        reminderCase = HabitReminder.Case.SOME_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83C\uDFC6",
                        messagePrefix = "\uD83D\uDEA8 "
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_none_planned_4,
                        reminderCase = HabitReminder.Case.SOME_DONE_NONE_PLANNED,
                        messageSuffix = " \uD83D\uDC63"
                    ),

                    // Some done, some planned
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_named_1,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83C\uDFC6"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_named_2,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDE4C"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_named_3,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        needsName = true,
                        messageSuffix = " \uD83D\uDE0E"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_named_4,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        needsName = true,
                        messagePrefix = "\uD83D\uDEA8 "
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_1,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        messageSuffix = " \uD83D\uDC63"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_2,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        messageSuffix = " \uD83D\uDCAA"
                    ),
                    HabitReminder(
                        messageResId = R.string.habit_reminder_some_done_some_planned_3,
                        reminderCase = HabitReminder.Case.SOME_DONE_SOME_PLANNED,
                        messageSuffix = " \uD83D\uDCAB"
                    )
                )
                // Keeps the entries of the chosen case and drops named ones when no usable name
                // exists. randomOrNull then picks one of the rest at random, so repeated alarms in
                // the same case can show different messages.
                reminders
                    .filter { it.reminderCase == reminderCase && (nameSupported || it.needsName.not()) }
                    .randomOrNull()
            }
        } else {
            // Reminder not supported for the current habit
            null
        }

        // A null reminder here covers all three ways out: today not a habit day, no matching day
        // entry, or no case found.
        if (reminder != null) {
            val context = receiver.context
            // Tapping the notification opens the home screen calendar at the current time, in day
            // view.
            val intent = HomeActivity.createCalendarWidgetIntent(context, Timestamp.now(), openInMonthView = false)
            // The notification_reminder_workout string is formatted with the app name as its
            // argument.
            val title = context.getString(R.string.notification_reminder_workout, context.getString(R.string.app_name))
            // This first build resolves the string without arguments; it is what gets shown for
            // messages that take no name.
            var message = "${reminder.messagePrefix}${context.getString(reminder.messageResId)}${reminder.messageSuffix}"
            // Named messages must be rebuilt with the name as a format argument, or their
            // placeholder would be left unfilled in the first build.
            if (reminder.needsName) {
                // This reads the same trimmed first name from habitReminderInteractor.userDetails
                // that the check above used.
                val name = receiver.habitReminderInteractor.userDetails.firstName.trim()
                // The prefix and suffix are applied the same way as in the first build, so only
                // the middle text changes.
                message = "${reminder.messagePrefix}${context.getString(reminder.messageResId, name)}${reminder.messageSuffix}"
            }

            // The notification is posted with a fixed literal id and the HABIT type. Posting again
            // with the same id may replace an earlier habit reminder instead of adding a new one.
            receiver.showNotification(
                context,
                intent,
                title,
                message,
                192671,
                NotificationType.HABIT
            )
            // Signals to the caller that a habit notification was posted.
            return Unit
        }
        // Null is returned only when no reminder was picked, matching the class contract of "no
        // reminder applies".
        return null
    }
}
