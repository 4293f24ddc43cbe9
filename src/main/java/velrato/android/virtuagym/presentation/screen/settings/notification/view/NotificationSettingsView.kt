package velrato.android.virtuagym.presentation.screen.settings.notification.view

import velrato.android.virtuagym.presentation.screen.settings.notification.model.ReminderInAdvance

/**
 * Screen contract the notification settings presenter drives; each setter reflects one stored
 * option onto its switch.
 */
interface NotificationSettingsView {
    /**
     * Clears the reminder rows before they are shown again.
     */
    fun resetReminders()

    fun setVibrateEnabled(enabled: Boolean)
    fun setSocialLikesEnabled(enabled: Boolean)
    fun setSocialCommentAfterGroupMsgEnabled(enabled: Boolean)
    fun setSocialCommentAfterBlogEnabled(enabled: Boolean)
    fun setSocialCommentAfterGroupEnabled(enabled: Boolean)
    fun setSocialCommentAfterBlogCommentEnabled(enabled: Boolean)
    fun setScheduleBookingEnabled(enabled: Boolean)
    fun setSocialFollowerEnabled(enabled: Boolean)
    fun setSocialPrivateMessageEnabled(enabled: Boolean)
    fun setSocialAchievementEnabled(enabled: Boolean)
    fun setSocialProfileReactionEnabled(enabled: Boolean)
    fun setSocialGroupMessageEnabled(enabled: Boolean)
    fun setSocialCommentsEnabled(enabled: Boolean)
    fun setWorkoutReminderEnabled(enabled: Boolean)
    fun setJoinedEventsReminderEnabled(enabled: Boolean)

    /**
     * Reminder rows: time, how far in advance, and whether reminders can be edited at all.
     */
    fun showReminderInAdvanceOptions()
    fun setReminderTimeText(time: String)
    fun showTimePickerDialog(hour: Int, minute: Int)
    fun enableReminders()
    fun showRemindersDisabled()

    fun finishScreen()
    fun showSettingsSaved()
    fun showSaveError()
    fun showNotificationsDisabled()

    /**
     * Permission and system settings calls cover the case where notifications are blocked at the
     * system level.
     */
    fun showPermissionRequest()
    fun openSystemNotificationSettings()

    fun setReminderInAdvance(reminderInAdvance: ReminderInAdvance)

    /**
     * Feedback for saving and loading; dismissDialog, hideReminderTimeDialog and hideProgress
     * close whatever the matching show call opened.
     */
    fun notifyDataChanged()
    fun selectReminderInAdvance(reminderInAdvance: ReminderInAdvance)
    fun showReminderTimePicker()
    fun showTimeSetFailed()
    fun showLoading()
    fun showErrorMessage()
    fun showOfflineMessage()
    fun dismissDialog()
    fun hideReminderTimeDialog()
    fun hideProgress()
}
