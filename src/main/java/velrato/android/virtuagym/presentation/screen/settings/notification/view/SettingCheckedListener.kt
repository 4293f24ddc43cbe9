/*
 * Routes each switch toggle to the setting picked by the integer type fixed at construction. Most
 * types map one-to-one onto a push option updated through the presenter's model. Vibration and
 * joined-event reminders are written straight to the app preferences. The two reminder types also
 * refresh the reminder UI when switched on. Any unknown type goes to the master notifications
 * handler.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.widget.CompoundButton
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.usersettings.UserSettings

// type selects which setting the switch controls
class SettingCheckedListener(private val activity: NotificationSettingsActivity,
                             private val type: Int):
        CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, enabled: Boolean) {
        when (type) {
            0 -> {
                activity.presenter.model
                // Vibration is not a model settings option, so it is stored only as a local
                // preference under its own key.
                VelratoAppBase.prefs.putBoolean("profile.vibrate_on_push", enabled)
            }
            1 -> {
                // Types 1 to 4 and 7 to 13 each update exactly one push option, so the index
                // passed where the listener is created decides which option changes.
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_NEW_GROUP_MSG, enabled)
            }
            2 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_NEW_FOLLOWER, enabled)
            }
            3 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_PROFILE_REACTION, enabled)
            }
            4 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_ACHIEVEMENT, enabled)
            }
            5 -> {
                val presenter = activity.presenter
                presenter.model.setWorkoutReminderEnabled(enabled)
                // The reminder UI is refreshed only when a reminder is switched on; switching it
                // off leaves the UI as it is.
                if (enabled) {
                    presenter.updateReminderUi()
                }
            }
            6 -> {
                val presenter = activity.presenter
                presenter.model
                // Like vibration, the joined-events reminder flag lives only in preferences, but
                // it also triggers a reminder UI refresh when enabled.
                VelratoAppBase.prefs.putBoolean("usersettings.reminder.joined_events.enabled", enabled)
                if (enabled) {
                    presenter.updateReminderUi()
                }
            }
            7 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SCHEDULE_EVENT_BOOKING, enabled)
            }
            8 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_LIKES, enabled)
            }
            9 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_COMMENT_AFTER_GROUP_MSG, enabled)
            }
            10 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_COMMENT_AFTER_BLOG, enabled)
            }
            11 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_COMMENT_AFTER_GROUP_COMMENT, enabled)
            }
            12 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_COMMENT_AFTER_BLOG_COMMENT, enabled)
            }
            13 -> {
                activity.presenter.model.updateSettingsOption(UserSettings.UserSettingsOption.PUSH_SOCIAL_PRIVATE_MESSAGE, enabled)
            }
            else -> {
                // Any type outside 0 to 13 lands here and is treated as the master notifications
                // switch.
                activity.presenter.onNotificationsChecked(enabled)
            }
        }
    }
}
