/*
 * Handles taps on the two reminder rows by the type given at construction. Type 0 reads the stored
 * reminder time from the presenter's reminder controller and opens the time picker at that hour
 * and minute. Every other type passes the current in-advance setting to the view for selection.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.view.View

class ReminderClickListener(val activity: NotificationSettingsActivity,
                            val type: Int)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            // Reminder time
            0 -> {
                val presenter = activity.presenter
                val reminderTime = presenter.reminderNotificationController.getReminderTime()
                presenter.view.showTimePickerDialog(reminderTime.hourOfDay, reminderTime.minutes)
            }
            // Reminder in advance
            else -> {
                val presenter = activity.presenter
                val reminderInAdvance = presenter.reminderNotificationController.getReminderInAdvance()
                presenter.view.selectReminderInAdvance(reminderInAdvance)
            }
        }
    }
}
