/*
 * Receives the time chosen in the picker, stores the hour and minute as the workout reminder time
 * in preferences, shows it formatted on the view, then reschedules the workout reminder.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.app.TimePickerDialog
import android.text.format.DateFormat
import android.widget.TimePicker
import velrato.android.common.VelratoAppBase

class TimeSetListener(private val activity: NotificationSettingsActivity):
        TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(timePicker: TimePicker?, hour: Int, minute: Int) {
        val presenter = activity.presenter
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.hourofday", hour)
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.minute", minute)

        // The text follows the device's 12- or 24-hour setting; for example, 18:05 may show as
        // 6:05 PM.
        val timeString = presenter.formatTime(hour, minute, DateFormat.is24HourFormat(VelratoAppBase.instance.applicationContext))
        presenter.view.setReminderTimeText(timeString)
        // Rescheduling runs last, after the new hour and minute are stored.
        presenter.reminderNotificationController.rescheduleWorkoutReminder()
    }
}
