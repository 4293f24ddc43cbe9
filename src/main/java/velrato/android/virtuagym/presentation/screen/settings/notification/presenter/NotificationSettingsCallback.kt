package velrato.android.virtuagym.presentation.screen.settings.notification.presenter

import android.text.format.DateFormat
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.common.domain.model.usersettings.UserSettings.UserSettingsOption.*
import rx.functions.Action1

/**
 * Handles one settings-load result; a case of 0 marks the error path and any other case expects a
 * Pair of a save-in-progress flag and the UserSettings.
 */
class NotificationSettingsCallback(private val presenter: NotificationSettingsPresenter, private val userSettingsCallbackCase: Int) : Action1<Any> {

    override fun call(t: Any) {
        // Any case other than the error case handles fetched data
        if (userSettingsCallbackCase != CALLBACK_ERROR) {
            // The casts throw if a non-error case gets anything but a Pair of Boolean and
            // UserSettings.
            val pairData = t as Pair<*, *>
            val userSettings = pairData.second as UserSettings
            val isSettingsSaveInProgress = pairData.first as Boolean

            val context = VelratoAppBase.instance.applicationContext
            // The reminder time and advance come from the reminder controller, not from the
            // fetched settings.
            val time = presenter.getReminderNotificationController().getReminderTime()
            presenter.view.setReminderTimeText(
                presenter.formatTime(time.hourOfDay, time.minutes,
                    DateFormat.is24HourFormat(context))
            )

            presenter.view.setReminderInAdvance(presenter.getModel().getReminderNotificationController().getReminderInAdvance())

            // Push notifications
            presenter.view.setSocialGroupMessageEnabled((userSettings.get(PUSH_SCHEDULE_EVENT_BOOKING) == 1))
            presenter.view.setScheduleBookingEnabled((userSettings.get(PUSH_SOCIAL_LIKES) == 1))
            presenter.view.setSocialLikesEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG) == 1))
            presenter.view.setSocialFollowerEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_BLOG) == 1))
            presenter.view.setSocialAchievementEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT) == 1))
            presenter.view.setJoinedEventsReminderEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT) == 1))

            presenter.view.setWorkoutReminderEnabled((userSettings.get(PUSH_SOCIAL_PRIVATE_MESSAGE) == 1))

            presenter.view.setSocialCommentAfterBlogCommentEnabled((userSettings.get(PUSH_SOCIAL_NEW_GROUP_MSG) == 1))
            presenter.view.setSocialPrivateMessageEnabled((userSettings.get(PUSH_SOCIAL_NEW_FOLLOWER) == 1))
            presenter.view.setSocialCommentAfterGroupMsgEnabled((userSettings.get(PUSH_SOCIAL_PROFILE_REACTION) == 1))
            presenter.view.setSocialProfileReactionEnabled((userSettings.get(PUSH_SOCIAL_ACHIEVEMENT) == 1))

            presenter.view.showLoading()
            presenter.view.showPermissionRequest()
            // The registration check picks which message to show and whether to open the system
            // notification settings.
            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.showOfflineMessage()
            } else presenter.view.showSettingsSaved()

            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.openSystemNotificationSettings()
            } else {
                presenter.view.hideReminderTimeDialog()
            }

            // A save in progress closes the dialog; otherwise the progress indicator is hidden.
            if (isSettingsSaveInProgress) {
                presenter.view.dismissDialog()
            } else {
                presenter.view.hideProgress()
            }
        } else {
            presenter.view.showLoading()
            presenter.view.showSettingsSaved()
            presenter.view.hideReminderTimeDialog()
            // The time-set failure shows only when the device has a registration.
            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.showTimeSetFailed()
            }
        }
    }

    companion object {
        const val CALLBACK_ERROR = 0
    }
}
