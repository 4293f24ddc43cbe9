package velrato.android.virtuagym.presentation.screen.home.me.view

import android.os.Looper
import android.widget.TextView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J29: the Me tab, opened from the home shell, counts the unread notifications in its header. */
@RunWith(RobolectricTestRunner::class)
class HomeMeFragmentTest {

    /** The backend, on this machine, answering nothing but an empty stream: the count comes from the stored notifications. */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestUrl!!.encodedPath == "/api/v1/user/7/socialupdate") MockResponse().setBody("""{"result":[]}""")
                else MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun meTabHeaderCountsTheUnreadNotifications() {
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putLong("profile.primary_club", 3)
        storeClubs(3L to "Club 3")
        VelratoAppBase.prefs.putBoolean("feature.enable_schedule", true)
        VelratoAppBase.prefs.putBoolean("feature.enable_community", true)
        val now = System.currentTimeMillis()
        runBlocking {
            ReplaceNotifications(listOf(
                Notification("n-1", "New club challenge", null, null, Timestamp(now - 60_000)),
                Notification("n-2", "Bob liked your post", null, null, Timestamp(now - 120_000)))).execute()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        assertEquals(home.getString(R.string.me), tabs.getItem(tabs.itemsCount - 1).getTitle(home))
        tabs.getViewAtPosition(tabs.itemsCount - 1).performClick()

        // The count is read on an io thread and shown on the main looper.
        val end = System.currentTimeMillis() + 10_000
        fun badge() = home.findViewById<TextView>(R.id.unread_badge)
        while (badge()?.text?.toString() != "2" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("2", badge().text.toString())
        assertTrue(badge().isShown)
    }
}
