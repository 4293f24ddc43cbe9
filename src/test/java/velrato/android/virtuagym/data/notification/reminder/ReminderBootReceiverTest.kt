package velrato.android.virtuagym.data.notification.reminder

import android.app.AlarmManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.reminder.AlarmReceiver

/** J6: after a reboot the daily workout reminder alarm is set again. */
@RunWith(RobolectricTestRunner::class)
class ReminderBootReceiverTest {

    @Test
    fun bootReArmsTheWorkoutReminder() {
        val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        VelratoAppBase.prefs.putBoolean("usersettings.reminder.workout.enabled", true)

        ReminderBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, intent.component?.className)
        assertEquals(192671, intent.getIntExtra("alarm_type", 0))
    }
}
