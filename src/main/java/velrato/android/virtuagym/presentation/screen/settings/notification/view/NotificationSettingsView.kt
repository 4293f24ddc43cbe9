package velrato.android.virtuagym.presentation.screen.settings.notification.view

import velrato.android.virtuagym.presentation.screen.settings.notification.model.ReminderInAdvance

/**
 * Screen contract the notification settings presenter drives; each setter reflects one stored
 * option onto its switch.
 */
interface NotificationSettingsView {
    /**
     * Shows the loader while the settings load.
     */
    fun showLoading()

    fun setJoinedEventsReminderEnabled(enabled: Boolean)
    fun setSocialCommentAfterGroupMsgEnabled(enabled: Boolean)
    fun setSocialProfileReactionEnabled(enabled: Boolean)
    fun setWorkoutReminderEnabled(enabled: Boolean)
    fun setNotificationsEnabled(enabled: Boolean)
    fun setSocialGroupMessageEnabled(enabled: Boolean)
    fun setSocialLikesEnabled(enabled: Boolean)
    fun setSocialCommentAfterBlogEnabled(enabled: Boolean)
    fun setSocialFollowerEnabled(enabled: Boolean)
    fun setSocialCommentAfterGroupCommentEnabled(enabled: Boolean)
    fun setSocialAchievementEnabled(enabled: Boolean)
    fun setScheduleBookingEnabled(enabled: Boolean)
    fun setVibrateEnabled(enabled: Boolean)
    fun setSocialPrivateMessageEnabled(enabled: Boolean)
    fun setSocialCommentAfterBlogCommentEnabled(enabled: Boolean)

    /**
     * Reminder time and the exact-alarm warning with its system screen; showContent and hideContent
     * show or hide the whole settings list.
     */
    fun showExactAlarmWarning()
    fun setReminderTimeText(time: String)
    fun showTimePickerDialog(hour: Int, minute: Int)
    fun showContent()
    fun openExactAlarmSettings()

    fun hideNotificationsDisabled()
    fun hideVibrateSwitch()
    fun hideContent()
    fun hideScheduleSettings()

    /**
     * The no-connection view and the push checkboxes; each has a matching show or hide call.
     */
    fun hideNoConnection()
    fun showPushCheckboxes()

    fun setReminderInAdvance(reminderInAdvance: ReminderInAdvance)

    /**
     * Visibility of the reminder rows, the no-connection view, the loader, the notifications-disabled
     * text, the vibrate switch and the push checkboxes.
     */
    fun showWorkoutReminder()
    fun selectReminderInAdvance(reminderInAdvance: ReminderInAdvance)
    fun hideWorkoutReminder()
    fun showNoConnection()
    fun hideLoading()
    fun showNotificationsDisabled()
    fun showVibrateSwitch()
    fun showReminderRows()
    fun hidePushCheckboxes()
    fun hideJoinedEventReminder()
}
