package velrato.android.virtuagym.presentation.screen.settings.notification.presenter

import android.text.format.DateFormat
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.common.domain.model.usersettings.UserSettings.UserSettingsOption.*
import rx.functions.Action1

/**
 * Handles one settings-load result; a case of 0 marks the error path and any other case expects a
 * Pair of the schedule-enabled-in-any-club flag and the UserSettings.
 */
class NotificationSettingsCallback(private val presenter: NotificationSettingsPresenter, private val userSettingsCallbackCase: Int) : Action1<Any> {

    override fun call(t: Any) {
        // Any case other than the error case handles fetched data
        if (userSettingsCallbackCase != CALLBACK_ERROR) {
            // The casts throw if a non-error case gets anything but a Pair of Boolean and
            // UserSettings.
            val pairData = t as Pair<*, *>
            val userSettings = pairData.second as UserSettings
            val scheduleEnabledInAnyClub = pairData.first as Boolean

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
            presenter.view.setScheduleBookingEnabled((userSettings.get(PUSH_SCHEDULE_EVENT_BOOKING) == 1))
            presenter.view.setSocialLikesEnabled((userSettings.get(PUSH_SOCIAL_LIKES) == 1))
            presenter.view.setSocialCommentAfterGroupMsgEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG) == 1))
            presenter.view.setSocialCommentAfterBlogEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_BLOG) == 1))
            presenter.view.setSocialCommentAfterGroupCommentEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT) == 1))
            presenter.view.setSocialCommentAfterBlogCommentEnabled((userSettings.get(PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT) == 1))

            presenter.view.setSocialPrivateMessageEnabled((userSettings.get(PUSH_SOCIAL_PRIVATE_MESSAGE) == 1))

            presenter.view.setSocialGroupMessageEnabled((userSettings.get(PUSH_SOCIAL_NEW_GROUP_MSG) == 1))
            presenter.view.setSocialFollowerEnabled((userSettings.get(PUSH_SOCIAL_NEW_FOLLOWER) == 1))
            presenter.view.setSocialProfileReactionEnabled((userSettings.get(PUSH_SOCIAL_PROFILE_REACTION) == 1))
            presenter.view.setSocialAchievementEnabled((userSettings.get(PUSH_SOCIAL_ACHIEVEMENT) == 1))

            presenter.view.hideLoading()
            presenter.view.hideNoConnection()
            // The registration check decides whether the vibrate switch and the push checkboxes are
            // shown.
            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.showVibrateSwitch()
            } else presenter.view.hideVibrateSwitch()

            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.showPushCheckboxes()
            } else {
                presenter.view.hidePushCheckboxes()
            }

            // With the flag set both reminder rows are shown; otherwise the joined-event reminder row
            // is hidden.
            if (scheduleEnabledInAnyClub) {
                presenter.view.showReminderRows()
            } else {
                presenter.view.hideJoinedEventReminder()
            }
        } else {
            presenter.view.hideLoading()
            presenter.view.hideVibrateSwitch()
            presenter.view.hidePushCheckboxes()
            // The no-connection view shows only when the device has a registration.
            if (presenter.getModel().hasDeviceRegistration()) {
                presenter.view.showNoConnection()
            }
        }
    }

    companion object {
        const val CALLBACK_ERROR = 0
    }
}
