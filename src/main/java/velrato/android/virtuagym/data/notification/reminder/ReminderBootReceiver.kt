/*
 * Re-arms reminder alarms when a broadcast reaches this receiver: it schedules the next
 * booked-event reminder starting from now and rebuilds the workout reminder.
 */
package velrato.android.virtuagym.data.notification.reminder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

class ReminderBootReceiver : BroadcastReceiver() {

    @Inject
    lateinit var reminderNotificationController: ReminderNotificationController

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run first, because the lateinit controller is read on the next lines.
        Injector.applicationComponent().injectReminderBootReceiver(this)

        reminderNotificationController.scheduleUpcomingBookedEventReminder(null).subscribe()
        reminderNotificationController.rescheduleWorkoutReminder()
    }
}
