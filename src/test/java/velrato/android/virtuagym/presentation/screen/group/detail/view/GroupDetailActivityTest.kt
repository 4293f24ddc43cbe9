/*
 * Robolectric tests of GroupDetailActivity for group 12 against a CommunityBackend that serves
 * canned group, member and message replies. open() installs the group reply with the given joined
 * flag and builds the screen. It keeps the controller in screen so tearDown can take it through
 * pause, stop and destroy before the backend stops. It then waits until the list holds at least
 * two items and the message GET has been recorded. The joining, leaving and posting checks read
 * JSON bodies of recorded PUTs. The last test uses AppRun's "access-community" replies instead and
 * opens the group from the Community tab.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.view

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.presentation.widget.dialog.message.MessageDialog
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity
import velrato.android.virtuagym.presentation.screen.group.membersearch.view.GroupMembersActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** A group's messages and members from the server, joining and leaving it, and posting to it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class GroupDetailActivityTest {

    /**
     * A new backend comes with each test instance, but it only starts when a test calls
     * startBackend or open.
     */
    private val backend = CommunityBackend()

    private fun startBackend() {
        backend.start()
        // Two members and one message of user 9 (Bob Stone) make up the group's content for every
        // test that uses this backend.
        backend.replies["/api/v1/group/12/member"] = """{"result":[{"user_id":9,"name":"Bob Stone"},{"user_id":10,"name":"Cleo Park"}]}"""
        backend.replies["/api/v1/group/12/message"] =
            """{"result":[{"message_id":501,"user_id":9,"group_id":12,"message":"Track session at 7","timestamp":1700000000}]}"""
    }

    /**
     * This stays null in a test that never builds the screen through the controller, and the ?.
     * calls in tearDown then skip it.
     */
    private var screen: ActivityController<GroupDetailActivity>? = null

    @After
    fun tearDown() {
        // The screen is left as a user leaves it, so nothing of it answers the next test's syncs.
        screen?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * joined is put into the group JSON as 0 or 1. With 0 the action button reads as Join. With 1
     * the tests use the member features: the members view, posting and leaving.
     */
    private fun open(joined: Int): GroupDetailActivity {
        startBackend()
        backend.replies["/api/v1/group/12"] =
            """{"result":{"id":12,"name":"Morning Runners","description":"We run at dawn","joinable":1,"can_post":1,"member_count":2,"joined":$joined}}"""
        // As Navigator.openGroupDetail starts it.
        val intent = Intent(backend.app, GroupDetailActivity::class.java).putExtra("extra_group_id", 12)
        // The controller is kept in screen before get(), so tearDown can destroy the activity even
        // if a later assertion fails.
        val activity = Robolectric.buildActivity(GroupDetailActivity::class.java, intent).setup().also { screen = it }.get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // Waiting on both the item count and the recorded message GET keeps the assertions from
        // running against a half-loaded list.
        backend.idleUntil { (list.adapter?.itemCount ?: 0) >= 2 && backend.requested("GET", "/api/v1/group/12/message").isNotEmpty() }
        return activity
    }

    @Test
    fun showsTheGroupWithItsMessagesAndJoinsIt() {
        val activity = open(joined = 0)

        assertEquals("Morning Runners", activity.findViewById<TextView>(R.id.header_title).text.toString())
        val texts = backend.shownTexts(activity.findViewById(R.id.list))
        assertTrue(texts.toString(), texts.containsAll(listOf("We run at dawn", "Track session at 7")))
        val join = activity.findViewById<TextView>(R.id.action_button)
        assertEquals(activity.getString(R.string.social_group_join), join.text.toString())

        // A click on the Join button must send PUT /group/12/join. The body must hold join=1 and
        // the query must hold user_id=7.
        join.performClick()
        backend.idleUntil { backend.requested("PUT", "/api/v1/group/12/join").isNotEmpty() }

        val request = backend.requested("PUT", "/api/v1/group/12/join").single()
        assertEquals(1, JSONObject(request.body.readUtf8()).getInt("join"))
        assertEquals("7", request.requestUrl!!.queryParameter("user_id"))
    }

    @Test
    fun aMemberOpensTheMembersLeavesAndPostsToTheGroup() {
        val activity = open(joined = 1)

        // A tap on the members avatars must start GroupMembersActivity with the extra_remote
        // extra.
        activity.findViewById<View>(R.id.profile_image_items).performClick()
        val members = shadowOf(activity).nextStartedActivity
        assertEquals(GroupMembersActivity::class.java.name, members.component!!.className)
        assertTrue(members.hasExtra("extra_remote"))

        activity.findViewById<View>(R.id.fab_button).performClick()
        // The fab starts the composer for a result. Robolectric only records that intent, so the
        // next line builds CytaLixActivity from it by hand.
        val compose = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CytaLixActivity::class.java.name, compose.component!!.className)
        val post = Robolectric.buildActivity(CytaLixActivity::class.java, compose).setup().get()
        post.findViewById<EditText>(R.id.post).setText("Who joins on Sunday?")
        shadowOf(post).clickMenuItem(R.id.send)
        // With the group's intent, the post goes to the group's message path, not to a user wall.
        backend.idleUntil { backend.requested("PUT", "/api/v1/group/12/message").isNotEmpty() }
        assertEquals("Who joins on Sunday?", JSONObject(backend.requested("PUT", "/api/v1/group/12/message").single().body.readUtf8()).getString("message"))

        // single() at 481 holds because this test, opened with joined=1, never pressed Join. The
        // leave PUT is the only join request.
        shadowOf(activity).clickMenuItem(R.id.menu_leave_group)
        backend.idleUntil { backend.requested("PUT", "/api/v1/group/12/join").isNotEmpty() }
        assertEquals(0, JSONObject(backend.requested("PUT", "/api/v1/group/12/join").single().body.readUtf8()).getInt("join"))
    }

    @Test
    fun openedWithoutANetworkTheGroupSaysSoAndOkClosesIt() {
        startBackend()
        // A null active network makes the ConnectivityManager report no connection before the
        // screen is built.
        shadowOf(backend.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val intent = Intent(backend.app, GroupDetailActivity::class.java).putExtra("extra_group_id", 12)
        val activity = Robolectric.buildActivity(GroupDetailActivity::class.java, intent).setup().also { screen = it }.get()

        // The latest dialog must be the app's MessageDialog with the no-network text. Its button
        // must finish the activity.
        val dialog = ShadowDialog.getLatestDialog() as MessageDialog
        assertEquals(activity.getString(R.string.error_no_network_connection), dialog.text)
        dialog.findViewById<View>(R.id.button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aGroupOpenedFromTheCommunityTabShowsItsMessagesAuthors() {
        // This test owns its AppRun, and the finally block closes it even when an assertion fails.
        val run = AppRun("access-community")
        try {
            run.logIn()
            run.clickText("Community")

            run.clickText("Runners")

            val texts = run.texts()
            assertTrue(texts.toString(), texts.containsAll(listOf("Boats leave at 7 sharp", "Kim Diaz")))
            // The message row shows "-" when the author's name is missing, so a "-" among the
            // texts would mean the author was not filled in.
            assertFalse(texts.toString(), texts.contains("-")) // a message without its author's name shows "-"
        } finally {
            run.close()
        }
    }
}
