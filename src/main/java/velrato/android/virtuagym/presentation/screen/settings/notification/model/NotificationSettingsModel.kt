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

/**
 * Keeps the user settings being edited and reaches device registration and reminder scheduling for
 * the notification screen.
 */
class NotificationSettingsModel @Inject constructor() {

    @Inject
    internal lateinit var userSettingsRequester: UserSettingsRequester

    @Inject
    internal lateinit var deviceRegistrationDataMapper: DeviceRegistrationDataMapper

    @Inject
    internal lateinit var reminderNotificationController: ReminderNotificationController

    /**
     * Stays null until settings are loaded; while it is null, updates and the PUT request do
     * nothing.
     */
    var userSettings: UserSettings? = null

    fun getDeviceRegistrationDataMapper(): DeviceRegistrationDataMapper {
        return deviceRegistrationDataMapper
    }

    fun getReminderNotificationController(): ReminderNotificationController {
        return reminderNotificationController
    }

    fun hasDeviceRegistration(): Boolean {
        val deviceRegistration = getDeviceRegistrationDataMapper().registration
        // Either a GCM id or an FCM token counts as a registration.
        return deviceRegistration.gcmId != null || deviceRegistration.fcmToken != null
    }

    fun sendPutRequestForNotificationSettings() {
        userSettings?.let {
            // Runs the request off the main thread and only logs on success; failures are not
            // reported here.
            singleIoMain(userSettingsRequester.putUserSettings(it)).subscribeOnSuccess { _ ->
                Logger.d("Notification settings sent")
            }
        }
    }

    fun updateSettingsOption(settingsOption: UserSettings.UserSettingsOption, newValue: Boolean) {
        // Settings store flags as integers, so true becomes 1 and false becomes 0.
        userSettings?.put(settingsOption, if (newValue) 1 else 0)
    }

    fun setWorkoutReminderEnabled(enabled: Boolean) {
        // The preference is written before scheduling or cancelling, so it already holds the new
        // value when rescheduling runs.
        VelratoAppBase.prefs.putBoolean("usersettings.reminder.workout.enabled", enabled)
        if (enabled) {
            getReminderNotificationController().rescheduleWorkoutReminder()
        } else {
            // The alarm is cancelled by receiver class and request code, so this code must match
            // the one used when the alarm was scheduled.
            getReminderNotificationController().cancelAlarm(AlarmReceiver::class.java, 192671)
            Logger.d("cancelWorkoutReminder: reminder for workouts cancelled")
        }
    }
}
