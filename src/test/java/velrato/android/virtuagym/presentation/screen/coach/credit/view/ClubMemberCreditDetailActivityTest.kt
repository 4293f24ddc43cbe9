/*
 * A Robolectric test that opens ClubMemberCreditDetailActivity for a credit passed as an intent
 * extra. It raises the amount, types a note and saves, then reads the requests off a MockWebServer
 * in the order they arrived. The server is made per test instance and is handed to CoachTestSetup
 * on start and stop.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.virtuagym.presentation.screen.coach.CoachTestSetup
import velrato.android.virtuagym.pro.lasalle45.R

// Credits added to a client's balance with a note are sent to the club's credit endpoint.
@RunWith(RobolectricTestRunner::class)
class ClubMemberCreditDetailActivityTest {

    private val server = MockWebServer()

    @Before fun setUp() = CoachTestSetup.start(server)
    @After fun tearDown() = CoachTestSetup.stop(server)

    @Test
    fun addedCreditsAreSentWithTheNote() {
        CoachTestSetup.grant(MemberPermissionsOption.ADD_OR_SUBTRACT_CREDITS)
        // Replies are served in the order they are queued. The empty result list answers the
        // history request made when the screen opens, and the empty object answers the save.
        server.enqueue(MockResponse().setBody("""{"result":[]}"""))
        server.enqueue(MockResponse().setBody("{}"))
        // The 7 and 9 reappear as club and member in the request paths, and 5 is the starting
        // amount.
        val credit = ClubMemberCredit(7L, 9L, "class", "Classes", 5, false)
        val intent = Intent(CoachTestSetup.app, ClubMemberCreditDetailActivity::class.java).putExtra("extra_club_member_credit", credit)
        val activity = Robolectric.buildActivity(ClubMemberCreditDetailActivity::class.java, intent).setup().get()
        CoachTestSetup.settle()

        activity.findViewById<View>(R.id.increase_button).performClick()
        activity.findViewById<View>(R.id.increase_button).performClick()
        activity.findViewById<EditText>(R.id.notes).setText("Bonus for referral")
        // Two increases from 5 give 7.
        assertEquals("7", activity.findViewById<TextView>(R.id.amount).text.toString())
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_save, 0)
        CoachTestSetup.settle()

        // takeRequest returns null if no request arrives within 5 seconds, so the !! fails the
        // test at this point.
        assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.path!!.contains("club/7/member/9/credits/history"))
        val put = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("PUT", put.method)
        assertTrue(put.path!!.endsWith("club/7/member/9/credits"))
        val body = JSONObject(put.body.readUtf8())
        // The body carries the change, 2, not the new total of 7.
        assertEquals(2, body.getInt("value"))
        assertEquals("Bonus for referral", body.getString("note"))
        assertTrue(activity.isFinishing)
    }
}
