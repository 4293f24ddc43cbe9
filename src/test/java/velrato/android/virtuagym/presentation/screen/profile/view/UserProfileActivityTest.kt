/*
 * Drives UserProfileActivity for member 42 against a CommunityBackend that serves canned replies
 * and records every request. setUp starts the backend, registers the profile reply, launches the
 * activity with the user id extra and waits until the list has rows. Each test then acts through
 * views or menu items and waits with idleUntil, either on the recorded requests or on the shown
 * texts, before asserting. tearDown clears any block on 42 through BlockUserInteractor and stops
 * the backend.
 */
package velrato.android.virtuagym.presentation.screen.profile.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.virtuagym.domain.reporting.BlockUserInteractor
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.widget.dialog.EditTextDialog
import velrato.android.virtuagym.pro.lasalle45.R

/** Another member's profile from the server; follow and unfollow sent and shown, block and report. */
@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    private val backend = CommunityBackend()
    private lateinit var activity: UserProfileActivity

    @Before
    fun setUp() {
        backend.start()
        // The reply key is the request path the activity asks for, given the id 42 in the extra.
        // "is_followed":false is why the button first reads as follow.
        backend.replies["/api/v1/user/42"] = """{"result":{"id":42,"name":"Ann Lee","bio":"Runs daily","is_followed":false}}"""
        // As Navigator.openUserProfile starts it.
        val intent = Intent(backend.app, UserProfileActivity::class.java).putExtra(UserProfileActivity.EXTRA_USER_ID, 42)
        activity = Robolectric.buildActivity(UserProfileActivity::class.java, intent).setup().get()
        // The header, subtitle and buttons are checked only after this, so it waits until the list
        // adapter has at least one row.
        backend.idleUntil { (activity.findViewById<RecyclerView>(R.id.list).adapter?.itemCount ?: 0) > 0 }
    }

    @After
    fun tearDown() {
        // The blocking test marks 42 as blocked in storage that a fresh BlockUserInteractor reads
        // back, so this undoes it and the next test's profile is not shown as blocked.
        BlockUserInteractor().unblockUser(42)
        backend.stop()
    }

    /**
     * Looks the follow button up afresh on every call, after backend.shownTexts has walked the
     * list, instead of keeping one reference across clicks.
     */
    private fun followButton(): TextView {
        backend.shownTexts(activity.findViewById(R.id.list))
        return activity.findViewById(R.id.follow_button)
    }

    @Test
    fun followAndUnfollowAreSentAndShown() {
        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("Runs daily", activity.supportActionBar!!.subtitle)
        assertEquals(activity.getString(R.string.social_user_profile_follow), followButton().text.toString())

        followButton().performClick()
        // Waits on the count of recorded PUTs to this path: one after the first tap, two after the
        // second.
        backend.idleUntil { backend.requested("PUT", "/api/v1/user/7/following/42").size == 1 }
        assertEquals(activity.getString(R.string.social_user_profile_unfollow), followButton().text.toString())
        followButton().performClick()
        backend.idleUntil { backend.requested("PUT", "/api/v1/user/7/following/42").size == 2 }

        // Reads the JSON body of each recorded PUT in order. Follow sends 1 and unfollow sends 0,
        // so the taps must give [1, 0].
        val sent = backend.requested("PUT", "/api/v1/user/7/following/42").map { JSONObject(it.body.readUtf8()).getInt("follow") }
        assertEquals(listOf(1, 0), sent)
        assertEquals(activity.getString(R.string.social_user_profile_follow), followButton().text.toString())
    }

    @Test
    fun aLikeThatCannotBeSentIsTakenBack() {
        backend.shownTexts(activity.findViewById(R.id.list))
        val likeButton = activity.findViewById<TextView>(R.id.like_button)
        val before = likeButton.text.toString()
        // The network is gone when the member taps like.
        backend.server.shutdown()

        // The server was shut down on the line before, so the like cannot be sent; the wait ends
        // once the label is back to its text from before the tap.
        likeButton.performClick()
        backend.idleUntil { likeButton.text.toString() == before }

        assertEquals(before, likeButton.text.toString())
    }

    @Test
    fun blockingHidesTheProfileAndOffersUnblock() {
        shadowOf(activity).clickMenuItem(R.id.menu_block_user)
        // The blocked notice is user_is_blocked formatted with the profile name, here "Ann Lee".
        backend.idleUntil { backend.shownTexts(activity.findViewById(R.id.list)).contains(activity.getString(R.string.user_is_blocked, "Ann Lee")) }

        assertTrue(BlockUserInteractor().isBlocked(42))
        assertTrue(backend.shownTexts(activity.findViewById(R.id.list)).contains(activity.getString(R.string.user_is_blocked, "Ann Lee")))
        // Besides the notice, blocking sets showUnblockOption and hides the floating action
        // button.
        assertTrue(activity.showUnblockOption)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fab_button).visibility)
    }

    @Test
    fun reportIsSentWithTheReason() {
        shadowOf(activity).clickMenuItem(R.id.menu_report)
        val dialog = ShadowDialog.getLatestDialog() as EditTextDialog
        // The reason goes into the dialog's BrandAwareEditText before OK is pressed, so it is part
        // of the POST.
        dialog.findViewById<BrandAwareEditText>(R.id.input).setText("Fake account")
        dialog.findViewById<View>(R.id.button_ok).performClick()
        backend.idleUntil { backend.requested("POST", "/api/v1/report").isNotEmpty() }

        val report = JSONObject(backend.requested("POST", "/api/v1/report").single().body.readUtf8())
        // The report names its target by type and id, and the id is sent as the string "42", not
        // as a number.
        assertEquals(listOf("user", "42", "Fake account"), listOf(report.getString("type"), report.getString("id"), report.getString("reason")))
    }
}
