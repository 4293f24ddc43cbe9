/*
 * Lists the app's notification kinds, each with a technical name and the channel id it posts on.
 */
package velrato.android.common.domain.notification

enum class NotificationType(val technicalName: String, val notificationChannel: String) {
    /**
     * WORKOUT, SUMMARY and HABIT share one channel.
     */
    WORKOUT("workout_notification", "virtuagym_workout_reminders"),
    SUMMARY("daily_summary_notfication", "virtuagym_workout_reminders"),
    HABIT("habit_notification", "virtuagym_workout_reminders"),
    CLASS_REMINDER("class_reminder_notification", "virtuagym_event_reminders"),
    MEDIA_CONTROLS("media_controls_notification", "virtuagym_media_controls"),
    HEART_RATE("heart_rate_notification", "virtuagym_heart_rate");
}
