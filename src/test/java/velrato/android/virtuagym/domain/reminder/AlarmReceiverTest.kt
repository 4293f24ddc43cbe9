package velrato.android.virtuagym.domain.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.Virtuagym

/** J5: the reminder alarm posts the undone-activities or class notification and arms the next alarm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Virtuagym::class)
class AlarmReceiverTest {

    private lateinit var app: Virtuagym

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        app = ApplicationProvider.getApplicationContext()
        shadowOf(Looper.getMainLooper()).idle()
        VelratoAppBase.prefs.setLocalUserId(7)
    }

    @After
    fun tearDown() = RxJavaHooks.reset()

    private fun notifications() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    private fun addActivity(done: Int, millis: Long) {
        app.database.writableDatabase.insertOrThrow("actinst", null, ContentValues().apply {
            put("actdefid", 1); put("user_id", 7); put("done", done); put("deleted", 0); put("timestamp", millis)
            put("modified", 0); put("set_type", 0); put("linked_to_next_in_order", 0)
        })
    }

    @Test
    fun workoutAlarmCountsTodaysUndoneActivitiesAndArmsTomorrowsAlarm() {
        val today = Timestamp.now().startOfDay().millis
        addActivity(0, today + 1000)
        addActivity(0, today + 2000)
        addActivity(1, today + 3000)
        addActivity(0, today - 1000)

        AlarmReceiver().onReceive(app, Intent(app, AlarmReceiver::class.java).putExtra("alarm_type", 192671))

        val n = notifications().getNotification(192671)
        assertNotNull(n)
        assertEquals("You have 2 activities planned for today", shadowOf(n).contentText)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        assertEquals(192671, shadowOf(alarm.operation).savedIntent.getIntExtra("alarm_type", 0))
    }

    @Test
    fun classAlarmPostsTheEventNotificationWhenTheScheduleFeatureIsOn() {
        app.database.writableDatabase.insertOrThrow("club_feature", null, ContentValues().apply {
            put("club_id", 1); put("name", "SCHEDULE"); put("enabled", 1)
        })
        val start = Timestamp.now().seconds + 3600
        val intent = Intent(app, AlarmReceiver::class.java).putExtra("alarm_type", 192673)
            .putExtra("event_timestamp_seconds", start).putExtra("event_name", "Yoga")
            .putExtra("event_guid", "ev1").putExtra("event_club_id", 3L)

        AlarmReceiver().onReceive(app, intent)

        val n = notifications().getNotification(192673)
        assertEquals("Reminder: Yoga", shadowOf(n).contentTitle)
        val target = shadowOf(n.contentIntent).savedIntent.getParcelableExtra<Intent>("extra_target_intent")!!
        assertEquals("ev1", target.getStringExtra("extra_event_guid"))
        assertEquals(3L, target.getLongExtra("extra_club_id", 0))
    }
}
