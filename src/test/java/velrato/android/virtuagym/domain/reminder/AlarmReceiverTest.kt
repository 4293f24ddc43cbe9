package velrato.android.virtuagym.domain.reminder

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.schedule.detail.view.ScheduleEventDetailActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The class reminder is armed from the bookings that the login sync stores; when it goes off it posts the class notification, which opens the class, and arms the next class; the workout alarm counts today's undone activities. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class AlarmReceiverTest {

    private val run = AppRun("clubid-reminders")
    @After fun close() = run.close()

    private val alarmManager get() = run.app.getSystemService(AlarmManager::class.java)
    private fun alarm(type: Int) = shadowOf(alarmManager).scheduledAlarms.map { shadowOf(it.operation).savedIntent }.single { it.getIntExtra("alarm_type", 0) == type }
    private fun notification(id: Int) = run.app.getSystemService(NotificationManager::class.java).activeNotifications.single { it.id == id }.notification

    /** Delivers the broadcast of the scheduled alarm [type] as the AlarmManager does when its time comes. */
    private fun goOff(type: Int) = run.step {
        shadowOf(alarmManager).scheduledAlarms.filter { shadowOf(it.operation).savedIntent.getIntExtra("alarm_type", 0) == type }
            .forEach { alarmManager.cancel(it.operation); run.app.sendBroadcast(shadowOf(it.operation).savedIntent) }
    }

    @Test
    fun classAlarmPostsTheClassNotificationAndArmsTheNextClassAndTheWorkoutAlarmCountsTodaysUndoneActivities() {
        val today = Timestamp.now().startOfDay().seconds
        run.answers["GET /api/v1/activity"] = MockResponse().setBody("""{"result":[
            {"act_inst_id":601,"user_id":7,"act_id":12,"timestamp":${today + 60},"timestamp_edit":1797300000,"done":0},
            {"act_inst_id":602,"user_id":7,"act_id":13,"timestamp":${today + 120},"timestamp_edit":1797300000,"done":0},
            {"act_inst_id":603,"user_id":7,"act_id":12,"timestamp":${today + 180},"timestamp_edit":1797300000,"done":1}],"result_count":3}""")
        run.logIn()
        assertEquals("ev-spin", alarm(192673).getStringExtra("event_guid"))

        goOff(192673)
        val classNotification = notification(192673)
        assertEquals(run.app.getString(R.string.notification_reminder_workout, run.app.getString(R.string.schedule_class)), shadowOf(classNotification).contentTitle)
        assertEquals("ev-yoga", alarm(192673).getStringExtra("event_guid"))

        run.step { run.app.sendBroadcast(Intent(run.app, AlarmReceiver::class.java).putExtra("alarm_type", 192671)) }
        assertEquals("You have 2 activities planned for today", shadowOf(notification(192671)).contentText)
        // Each notification keeps its own target: the workout one opens the calendar, not the class.
        val workoutTarget = shadowOf(notification(192671).contentIntent).savedIntent.getParcelableExtra<Intent>("extra_target_intent")!!
        assertEquals(HomeActivity::class.java.name to true, workoutTarget.component!!.className to workoutTarget.hasExtra("extra_open_on_calendar_widget_day"))

        run.open(shadowOf(classNotification.contentIntent).savedIntent)
        val detail = run.started.last()
        assertEquals(ScheduleEventDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("ev-spin" to 3L, detail.getStringExtra("extra_event_guid") to detail.getLongExtra("extra_club_id", 0))
        // The class opens whole: its time under the title, its booking's Cancel button.
        assertTrue(run.texts().toString(), run.texts().any { it.endsWith("• 60 min") } && run.view("cancel_button").isShown)
    }
}
