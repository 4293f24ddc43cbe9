/*
 * Runs NotificationSettingsActivity against a MockWebServer with Rx's io and main thread
 * schedulers replaced by Schedulers.immediate(). The settings load and the save therefore run on
 * the test thread, in the order the test triggers them. Each test points the prefs' API host at
 * the server and sets user id 7 before building the activity. The server answers its queued
 * replies in order: first the GET of the settings, then the PUT of the changes. The first test
 * checks the prefs, the PUT body and the alarm manager; the second checks that the time picker
 * still works after the activity is recreated.
 */
package velrato.android.virtuagym.presentation.screen.settings.notification.view

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Calendar
import java.util.concurrent.TimeUnit

/** A push option and the reminder time are stored and sent; the reminder alarm is re-armed for the new time. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server to queue replies
     * on and start.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Resets every Rx hook the tests install, so later tests in the same process get the
        // default schedulers back.
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun pushOptionAndReminderTimeAreStoredSentAndArmed() {
        // AndroidSchedulers is reset before the hook is registered, so its main thread scheduler
        // is looked up again with the hook in place.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // The first reply is the loaded settings, with both social pushes on; the second answers
        // the save.
        server.enqueue(MockResponse().setBody("""{"status":"ok","result":{"push_social_likes":1,"push_social_new_follower":1}}"""))
        server.enqueue(MockResponse().setBody("""{"status":"ok","result":{}}"""))
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        val activity = controller.get()
        // Waits up to ten seconds for the load, so the screen holds the server's values before
        // anything is tapped.
        assertEquals("GET", server.takeRequest(10, TimeUnit.SECONDS)!!.method)

        // Tapping the like box turns it off from the loaded 1. That is why the PUT must carry
        // push_social_likes 0 while the follower option stays 1.
        activity.findViewById<View>(R.id.checkbox_like).performClick()
        activity.findViewById<View>(R.id.workout_reminder_container).performClick()
        // Idling the main looper lets the click show the time picker before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The PUT is taken from the server only after the pause, the step at which the changes are
        // expected to be sent.
        controller.pause()

        assertEquals(7, VelratoAppBase.prefs.getInt("usersettings.reminder.workout.hourofday", -1))
        assertEquals(45, VelratoAppBase.prefs.getInt("usersettings.reminder.workout.minute", -1))
        // startsWith allows any text the screen puts after the time, such as a day period marker.
        assertTrue(activity.findViewById<TextView>(R.id.settings_reminder_workout_value).text.toString().startsWith("7:45"))
        val put = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        val body = put.body.readUtf8()
        assertTrue(body, body.contains("\"push_social_likes\":0") && body.contains("\"push_social_new_follower\":1"))
        // The next scheduled alarm's trigger time is turned into a local Calendar, so its hour and
        // minute can be compared with 7 and 45.
        val alarm = shadowOf(activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(45, at.get(Calendar.MINUTE))
    }

    @Test
    fun theReminderTimePickerOutlivesARotation() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // Three identical empty replies are queued, so each request from the first and the
        // recreated activity, up to three, gets an answer.
        repeat(3) { server.enqueue(MockResponse().setBody("""{"status":"ok","result":{}}""")) }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.workout_reminder_container).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The activity is recreated while the picker is open, which is the case under test. The
        // picker fetched afterwards must still store its time and show it on the new activity.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 45)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(7, VelratoAppBase.prefs.getInt("usersettings.reminder.workout.hourofday", -1))
        assertEquals(45, VelratoAppBase.prefs.getInt("usersettings.reminder.workout.minute", -1))
        // controller.get() returns the activity made by recreate, not the one whose row was
        // clicked.
        assertTrue(controller.get().findViewById<TextView>(R.id.settings_reminder_workout_value).text.toString().startsWith("7:45"))
    }
}
