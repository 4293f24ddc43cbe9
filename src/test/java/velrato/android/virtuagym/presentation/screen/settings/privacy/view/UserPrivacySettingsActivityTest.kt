/*
 * Tests UserPrivacySettingsActivity against a MockWebServer whose first reply is the loaded
 * privacy settings and whose second answers the save. serveSettings sets the schedulers, queues
 * the replies and points the prefs at the server, and it must run before any activity is built.
 * Each test picks whether requests run at once or wait on a TestScheduler. One test changes the
 * visible name and checks the PUT body; the other saves, leaves and returns before letting the
 * save run.
 */
package velrato.android.virtuagym.presentation.screen.settings.privacy.view

import android.os.Looper
import android.view.View
import android.widget.RadioGroup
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
import rx.Scheduler
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import rx.schedulers.TestScheduler
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit

/** A privacy choice made in its dialog is sent with the saved settings. */
@RunWith(RobolectricTestRunner::class)
class UserPrivacySettingsActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        // Shutting the server down and resetting the Rx hooks keeps one test's schedulers from
        // reaching the next.
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** The server's privacy settings, then the reply to a save; requests run on [io], the main thread's work at once. */
    private fun serveSettings(io: Scheduler) {
        // Requests run on the given scheduler. The main thread scheduler is immediate in both
        // tests, so a result is handled as soon as its request finishes.
        RxJavaHooks.setOnIOScheduler { io }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // The loaded visible name is full_name, which is why the screen first shows the full name
        // label.
        server.enqueue(MockResponse().setBody("""{"status":"ok","result":{"visible_name":"full_name","fit_profile":"nobody",
            "post_and_follow":"people_i_follow","progress_pictures":"nobody","nutrition_updates":"nobody","progress_challenges":"nobody",
            "followers_and_following":"nobody","activity_updates":"nobody","leaderboard":"visible"}}"""))
        server.enqueue(MockResponse().setBody("""{"status":"ok","result":{}}"""))
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @Test
    fun chosenVisibleNameIsSentOnSave() {
        serveSettings(Schedulers.immediate())
        val activity = Robolectric.buildActivity(UserPrivacySettingsActivity::class.java).setup().get()
        assertEquals("GET", server.takeRequest(10, TimeUnit.SECONDS)!!.method)
        assertEquals(activity.getString(R.string.full_name), activity.findViewById<TextView>(R.id.visible_name_value).text.toString())

        activity.findViewById<View>(R.id.visible_name_holder).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<RadioGroup>(R.id.radio_group)
        // The second radio button must be the first name only choice; the shown value changes at
        // once, before any save.
        options.getChildAt(1).performClick()
        assertEquals(activity.getString(R.string.first_name_only), activity.findViewById<TextView>(R.id.visible_name_value).text.toString())
        shadowOf(activity).clickMenuItem(R.id.menu_save)
        // Idling after the save menu item lets queued main looper work run before the PUT is taken
        // from the server.
        shadowOf(Looper.getMainLooper()).idle()

        val put = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        val body = put.body.readUtf8()
        assertTrue(body, body.contains("\"visible_name\":\"first_name_only\""))
        // A finished save closes the screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSaveStillRunningWhenTheUserLeftIsSentOnReturnAndClosesTheScreen() {
        // Requests run only when the test lets them, so the user can leave while the save is on its way.
        val io = TestScheduler()
        serveSettings(io)
        val screen = Robolectric.buildActivity(UserPrivacySettingsActivity::class.java).setup()
        // The GET goes out only when the TestScheduler is triggered here.
        io.triggerActions()
        assertEquals("GET", server.takeRequest(10, TimeUnit.SECONDS)!!.method)

        shadowOf(screen.get()).clickMenuItem(R.id.menu_save)
        // Takes the activity through leaving and returning while the save is still held on io, so
        // the save's result arrives only after resume.
        screen.pause().stop().restart().start().resume()
        io.triggerActions()
        shadowOf(Looper.getMainLooper()).idle()

        // The safe call makes a missing PUT fail as a comparison with null instead of a
        // NullPointerException; the shorter wait limits how long that takes.
        assertEquals("PUT", server.takeRequest(2, TimeUnit.SECONDS)?.method)
        assertTrue(screen.get().isFinishing)
    }
}
