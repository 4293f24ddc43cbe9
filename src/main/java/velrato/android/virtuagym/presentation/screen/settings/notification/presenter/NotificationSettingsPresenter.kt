/*
 * Drives the notification settings screen. It writes local switches to shared preferences, updates
 * device registration and reminders through the model and controller, and pushes the results to
 * the view. Asynchronous steps are added to one CompositeSubscription. The view must be assigned
 * before any handler or callback runs, because each one writes to it.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.presenter

import android.app.AlarmManager
import android.content.Context
import android.os.Build
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.navigation.ExternalActionHandler
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.presentation.screen.settings.notification.model.NotificationSettingsModel
import velrato.android.virtuagym.presentation.screen.settings.notification.model.ReminderInAdvance
import velrato.android.virtuagym.presentation.screen.settings.notification.view.NotificationSettingsView
import java.util.Locale
import javax.inject.Inject
import rx.Single
import rx.subscriptions.CompositeSubscription

class NotificationSettingsPresenter @Inject constructor() : ScreenPresenter() {

    @Inject internal lateinit var model: NotificationSettingsModel
    @Inject lateinit var networkDetector: NetworkDetector
    @Inject lateinit var clubFeatures: ClubFeatures
    @Inject internal lateinit var reminderNotificationController: ReminderNotificationController
    @Inject lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var externalActionHandler: ExternalActionHandler
    @Inject lateinit var context: Context

    /**
     * Collects the registration-fetch and reminder-reschedule subscriptions started by the
     * handlers below.
     */
    val subscriptions: CompositeSubscription = CompositeSubscription()

    /**
     * Late-initialised, so touching it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: NotificationSettingsView

    fun getModel(): NotificationSettingsModel {
        return model
    }

    fun getReminderNotificationController(): ReminderNotificationController {
        return reminderNotificationController
    }

    /**
     * The warning appears only on Android 12 (API 31) or later, when exact alarms are not
     * permitted and either reminder is on. The joined-events flag counts as on when it was never
     * stored.
     */
    fun updateReminderUi() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Only when exact alarms are not allowed on this device
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            if (getReminderNotificationController().isWorkoutReminderEnabled() || VelratoAppBase.prefs.getBoolean(
                    "usersettings.reminder.joined_events.enabled", true)) {
                view.showExactAlarmWarning()
            }
        }
    }

    /**
     * Steps run in this order: store the push flag, switch the workout reminder to match, then
     * clear or fetch the registration. The view is updated only once that step succeeds.
     */
    fun onNotificationsChecked(isChecked: Boolean) {
        val model = getModel()
        VelratoAppBase.prefs.putBoolean("notifications_enabled", isChecked)
        model.setWorkoutReminderEnabled(isChecked)
        // Turning push off clears the registration at once and wraps a dummy value in Single.just.
        // That lets both branches share the same success handler.
        val fetchDeviceRegistrationStep: Single<*> = if (!isChecked) {
            model.getDeviceRegistrationDataMapper().clearRegistration()
            Single.just(0)
        } else {
            model.getDeviceRegistrationDataMapper().fetchRegistration()
        }

        // If the fetch fails, this success handler never runs and the view keeps its previous
        // visibility.
        subscriptions.add(fetchDeviceRegistrationStep.subscribeOnSuccess {
            if (isChecked) {
                view.showVibrateSwitch()
                view.showPushCheckboxes()
            } else {
                view.hideVibrateSwitch()
                view.hidePushCheckboxes()
            }
        })
    }

    /**
     * Stores the new lead time before rescheduling, so the upcoming booked-event reminder is
     * rebuilt with it. The argument is null.
     */
    fun onReminderInAdvanceSelected(reminderInAdvance: ReminderInAdvance) {
        VelratoAppBase.prefs.putLong("usersettings.reminder.joined_events.seconds_in_advance", reminderInAdvance.timeInSeconds)
        view.setReminderInAdvance(reminderInAdvance)
        subscriptions.add(reminderNotificationController.scheduleUpcomingBookedEventReminder(null).subscribe())
    }

    /**
     * Locale.ENGLISH keeps ASCII digits. In 24-hour mode, (9, 5) gives "9:05". In 12-hour mode,
     * (13, 5) gives "1:05pm", (0, 30) gives "12:30am", and (12, 0) gives "12:00pm".
     */
    fun formatTime(hours: Int, minutes: Int, displayIn24h: Boolean): String {
        return if (displayIn24h) {
            "%d:%02d".format(Locale.ENGLISH, hours, minutes)
        } else {
            val pm = hours >= 12
            var hourTo12H = 12
            // Hours 0 and 12 leave a remainder of 0, so they keep the default 12 instead of
            // showing 0.
            if (hours % 12 != 0) {
                hourTo12H = hours % 12
            }
            "%d:%02d%s".format(Locale.ENGLISH, hourTo12H, minutes, if (pm) "pm" else "am")
        }
    }

}
