/*
 * Holds the state and side effects behind the notification settings screen. A caller loads the
 * server-side settings with observeProfileSettings and stores the result in userSettings. Toggles
 * edit that object in memory, and the edits go back in a PUT when the screen is left. Local
 * switches live in shared preferences, where every read defaults to true. Device registration and
 * reminder alarms are handled through the injected mapper and controller.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.model

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.usersettings.requester.UserSettingsRequester
import velrato.android.common.domain.model.usersettings.UserSettings
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.logging.Logger
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import javax.inject.Inject
import rx.Single

class NotificationSettingsModel @Inject constructor() {

    @Inject
    internal lateinit var userSettingsRequester: UserSettingsRequester

    @Inject
    internal lateinit var deviceRegistrationDataMapper: DeviceRegistrationDataMapper

    @Inject
    internal lateinit var reminderNotificationController: ReminderNotificationController

    /**
     * Stays null until a caller assigns the downloaded settings. While it is null,
     * updateSettingsOption and sendPutRequestForNotificationSettings do nothing.
     */
    var userSettings: UserSettings? = null

    fun getDeviceRegistrationDataMapper(): DeviceRegistrationDataMapper {
        return deviceRegistrationDataMapper
    }

    fun getReminderNotificationController(): ReminderNotificationController {
        return reminderNotificationController
    }

    fun hasDeviceRegistration(): Boolean {
        val deviceRegistration = getDeviceRegistrationDataMapper().getRegistration()
        // Either a stored remote guid or a token counts as a registration.
        return deviceRegistration.remoteGuid != null || deviceRegistration.token != null
    }

    /**
     * The PUT is sent only when settings were loaded. On success it just logs. The subscription is
     * not kept, so it cannot be cancelled from here.
     */
    fun sendPutRequestForNotificationSettings() {
        userSettings?.let {
            userSettingsRequester.putUserSettings(it).singleIoMain().subscribeOnSuccess { _ ->
                Logger.debug("Notification settings sent")
            }
        }
    }

    fun reminderJoinedEventsEnabled() = VelratoAppBase.prefs.getBoolean("usersettings.reminder.joined_events.enabled", true)

    fun isPushEnabled() = VelratoAppBase.prefs.getBoolean("notifications_enabled", true)

    fun profileVibrateOnPush() = VelratoAppBase.prefs.getBoolean("profile.vibrate_on_push", true)

    /**
     * The download returns a list and only its first entry is used. An empty list gives null.
     */
    fun observeProfileSettings(): Single<UserSettings?> = userSettingsRequester.downloadUserSettings().map { it.firstOrNull() }

    /** Leaving the screen sends the edited settings. */
    fun stopObservingProfileSettings() = sendPutRequestForNotificationSettings()

    /**
     * Options are stored as integers, so true becomes 1 and false becomes 0.
     */
    fun updateSettingsOption(settingsOption: UserSettings.UserSettingsOption, newValue: Boolean) {
        userSettings?.put(settingsOption, if (newValue) 1 else 0)
    }

    /**
     * The preference is written first, so a reschedule reads the new value. Disabling cancels the
     * AlarmReceiver alarm registered under 192671.
     */
    fun setWorkoutReminderEnabled(enabled: Boolean) {
        VelratoAppBase.prefs.putBoolean("usersettings.reminder.workout.enabled", enabled)
        if (enabled) {
            getReminderNotificationController().rescheduleWorkoutReminder()
        } else {
            getReminderNotificationController().cancelAlarm(AlarmReceiver::class.java, 192671)
            Logger.debug("cancelWorkoutReminder: reminder for workouts cancelled")
        }
    }
}
