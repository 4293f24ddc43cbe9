package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.pro.lasalle45.R

// J97: switching a client to pro sends the pro period to the club member and stores it.
@RunWith(RobolectricTestRunner::class)
class ClubMemberProDetailActivityTest {

    private val server = MockWebServer()

    @Before fun setUp() = CoachJobs.start(server)
    @After fun tearDown() = CoachJobs.stop(server)

    @Test
    fun switchingProOnIsSentAndStored() {
        server.enqueue(MockResponse().setBody("{}"))
        val client = CoachJobs.insert(CoachJobs.client(9L, 50L, "Ann"))[0]
        val intent = Intent(CoachJobs.app, ClubMemberProDetailActivity::class.java).putExtra("extra_local_member_id", client.localId)
        val activity = Robolectric.buildActivity(ClubMemberProDetailActivity::class.java, intent).setup().get()
        CoachJobs.settle()

        activity.findViewById<View>(R.id.pro_switch_container).performClick()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        CoachJobs.settle()

        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("PUT", request.method)
        assertTrue(request.path!!.endsWith("club_member/9"))
        val body = JSONObject(request.body.readUtf8())
        assertEquals(true, body.getBoolean("is_pro"))
        assertEquals(JSONObject.NULL, body.get("pro_end"))
        assertEquals(listOf(listOf("1")), CoachJobs.query("select is_pro from coach_client where member_id = 9"))
        assertTrue(activity.isFinishing)
    }
}
