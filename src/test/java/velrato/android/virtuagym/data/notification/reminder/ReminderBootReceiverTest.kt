/*
 * Starts an AppRun for "clubid-reminders", logs in, stores 06:35 as the workout reminder time and
 * cancels every scheduled alarm. It then broadcasts ACTION_BOOT_COMPLETED and indexes the alarms
 * scheduled again by their "alarm_type" extra. The alarm of type 192673 must carry event guid
 * "ev-spin", and the one of type 192671 must fire at 06:35 local time.
 */
package velrato.android.virtuagym.data.notification.reminder

import android.app.AlarmManager
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun
import java.util.Calendar

/** After a reboot the booked class's reminder and the workout reminder, at the stored time of day, are armed again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ReminderBootReceiverTest {

    private val run = AppRun("clubid-reminders")
    @After fun close() = run.close()

    @Test
    fun bootArmsTheBookedClassAndTheWorkoutReminderAgain() {
        run.logIn()
        // The time is written after logIn and before the boot broadcast, so it is in place when
        // the receiver runs.
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.hourofday", 6)
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.minute", 35)
        val alarmManager = run.app.getSystemService(AlarmManager::class.java)
        // A reboot drops every alarm.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation) }

        run.step { run.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED)) }

        // associateBy keeps only the last alarm of each type, so a duplicate type would hide one.
        // An alarm without the extra is filed under 0.
        val alarms = shadowOf(alarmManager).scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.getIntExtra("alarm_type", 0) }
        assertEquals("ev-spin", shadowOf(alarms.getValue(192673).operation).savedIntent.getStringExtra("event_guid"))
        // The trigger time goes into a local-time Calendar. Only hour and minute are checked, not
        // which day.
        val workout = Calendar.getInstance().apply { timeInMillis = alarms.getValue(192671).triggerAtTime }
        assertEquals(6 to 35, workout[Calendar.HOUR_OF_DAY] to workout[Calendar.MINUTE])
    }
}
