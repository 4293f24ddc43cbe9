package velrato.android.virtuagym.data.notification.reminder

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.reminder.AlarmReceiver
import java.util.Calendar

/** J6: after a reboot the workout reminder is armed again at the stored time of day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Virtuagym::class)
class ReminderBootReceiverTest {

    @Test
    fun bootArmsTheWorkoutReminderAtTheStoredTime() {
        val app = ApplicationProvider.getApplicationContext<Virtuagym>()
        shadowOf(Looper.getMainLooper()).idle()
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.hourofday", 6)
        VelratoAppBase.prefs.putInt("usersettings.reminder.workout.minute", 35)

        ReminderBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(AlarmReceiver::class.java.name, intent.component!!.className)
        assertEquals(192671, intent.getIntExtra("alarm_type", 0))
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(6 to 35, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
        assertEquals(true, alarm.triggerAtTime > System.currentTimeMillis())
    }
}
