package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.client.activate.ActivateCoachClientWebViewActivity
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.pro.lasalle45.R

// A client opened from the coach's list shows its pro badge and its account tab's cards; the pending client gets
// the invitation e-mail, a client is let go (disconnect) and her detail closes, a client is unsubscribed (both through
// the card's word). Manual activation opens the page with the invite code; once the page leaves the invite the
// client is loaded again without a loader left over her screen. The coach's own profile update sends
// his own weight, not the last opened client's.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class CoachClientDetailActivityTest {

    private val run = coachRun("coach-detail")
    @After fun close() = run.close()

    private fun openClient(row: Int) {
        run.coachLogIn()
        run.row("coach_client_list", row)
    }

    private fun accountTab() = run.step { (run.view("tab_layout") as TabLayout).getTabAt(4)!!.select() }

    @Test
    fun proBadgeShowsAndThePendingClientIsInvited() {
        openClient(0)
        assertEquals(View.VISIBLE, run.shown.findViewById<View>(run.id("pro_badge")).visibility)
        run.back()
        run.row("coach_client_list", 1)
        accountTab()
        assertTrue(run.view("client_info_card").height > 0)
        run.click("send_invitation_button")

        assertEquals(1, run.requested("POST", "/api/v1/club/3/member/92/invite").size)
    }

    @Test
    fun theInvitationCanBeSentAgain() {
        openClient(1)
        accountTab()
        run.click("send_invitation_button")
        run.clickText("OK")
        run.click("send_invitation_button")

        assertEquals(2, run.requested("POST", "/api/v1/club/3/member/92/invite").size)
    }

    @Test
    fun disconnectLetsTheClientGo() {
        // A club that offers none of the navigation list's screens: the client's detail sets up no list.
        run.answers["GET /api/v0/club"] = MockResponse().setBody("""{"result":[{"club_id":3,"name":"Gym One","features":{"enable_schedule":1}},
            {"club_id":4,"name":"Studio Two","features":{"enable_schedule":1}}]}""")
        openClient(0)
        accountTab()
        run.clickText(run.app.getString(R.string.disconnect))
        run.click("button_ok")

        assertEquals(1, run.requested("DELETE", "/api/v1/club/3/member/91/coaches/70").size)
        assertEquals(emptyList<Any>(), run.rows("select _id from coach_client where member_id = ?", "91"))
        run.click("button")
        assertFalse(run.shown is CoachClientDetailActivity)
    }

    @Test
    fun unsubscribeEndsTheClientsMembership() {
        openClient(0)
        accountTab()
        run.clickText(run.app.getString(R.string.unsubscribe))
        run.click("button_ok")

        assertEquals(1, run.requested("PUT", "/api/v1/club/3/member/91/unsubscribe").size)
    }

    @Test
    fun theCoachsOwnUpdateSendsHisOwnWeight() {
        openClient(1)
        run.back()
        run.open(Intent(run.app, AccountSettingsActivity::class.java))
        run.click("name_view")
        run.type("input_firstname", "Carlo")
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)

        assertEquals(80.0, JSONObject(run.requested("PUT", "/api/v1/user/current").last().second).getDouble("weight"), 0.01)
    }

    @Test
    fun manualActivationOpensTheActivationPageWithTheInviteCode() {
        openClient(1)
        accountTab()
        run.click("activate_manually_button")
        run.click("button_ok")

        val page = run.started.last()
        assertEquals(ActivateCoachClientWebViewActivity::class.java.name, page.component!!.className)
        assertEquals("Z9X4", page.getStringExtra("extra_activation_key"))
        // The page leaves the invite (a web view has no size under Robolectric): the client is loaded again and no
        // loader stays over her screen.
        run.step { run.shown.findViewById<WebView>(run.id("web_view")).let { shadowOf(it).webViewClient.onPageStarted(it, "https://gym.example/dashboard", null) } }
        assertTrue(run.shown is CoachClientDetailActivity)
        assertFalse(run.texts().toString(), run.texts().contains(run.app.getString(R.string.loading)))
    }

    @Test
    fun manualActivationSyncsTheClientsBeforeAskingForTheInviteCode() {
        openClient(1)
        accountTab()
        run.click("activate_manually_button")
        val start = run.requests.size
        run.click("button_ok")

        val asked = run.requests.drop(start).map { it.first.requestUrl!!.encodedPath }
        assertTrue(asked.toString(), asked.indexOf("/api/v1/coach/7/clients") in 0 until asked.indexOf("/api/v1/club/3/member/92/invite_code"))
    }
}
