package velrato.android.virtuagym.presentation.screen.coach.client.detail.view

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.tabs.TabLayout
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
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.presentation.screen.coach.client.activate.ActivateCoachClientWebViewActivity
import velrato.android.virtuagym.pro.lasalle45.R

// J92: the client's screen sends the invitation e-mail (refused without e-mail) and gets the invite code; the account
// tab unsubscribes and disconnects the client.
@RunWith(RobolectricTestRunner::class)
class CoachClientDetailActivityTest : SyncWorkerTestBase() {

    @Before fun setUp() {
        CoachJobs.start()
        // Sync results arrive from the worker's thread: the main-thread work goes through the looper, as in the app.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        CoachJobs.grant(MemberPermissionsOption.EDIT_MEMBER)
        VelratoAppBase.prefs.putLong("member.member_id", 42L)
        // The screen's navigation button lists what the club's features allow: this club has the progress tracker.
        VelratoAppBase.prefs.putBoolean("feature.enable_progress_tracker", true)
    }

    @After fun tearDown() {
        CoachJobs.stop()
        WorkManagerImpl.setDelegate(null)
    }

    private fun open(client: CoachClient, invitation: Boolean = false): CoachClientDetailActivity {
        CoachJobs.select(CoachJobs.insert(client)[0])
        val intent = Intent(ApplicationProvider.getApplicationContext(), CoachClientDetailActivity::class.java)
            .putExtra("show_client_invitation_dialog", invitation)
        return Robolectric.buildActivity(CoachClientDetailActivity::class.java, intent).setup().visible().get().also { await { true } }
    }

    private fun pending(email: String? = "ann@club.example") = CoachJobs.client(9L, null, "Ann").apply { isPending = true; this.email = email }

    private fun accountTab(activity: CoachClientDetailActivity): View {
        activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(4)!!.select()
        await { true }
        return activity.supportFragmentManager.fragments.single { it.javaClass.simpleName == "CoachClientAccountFragment" }.requireView()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        do {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < end)
        shadowOf(getMainLooper()).idle()
    }

    private fun dialogText() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text)?.text?.toString()

    private fun clientRows() = CoachJobs.query("select member_id from coach_client").size

    @Test
    fun invitationSendsTheInviteEmail() {
        replies["/api/v1/club/7/member/9/invite"] = "{}"
        val activity = open(pending(), invitation = true)

        val sent = activity.getString(R.string.invite_email_sent_to).format("Ann Lee")
        activity.findViewById<View>(R.id.client_invitation_holder).findViewById<View>(R.id.positive_button).performClick()
        await { dialogText() == sent }

        assertEquals(paths().toString(), 1, requested("POST", "/api/v1/club/7/member/9/invite").size)
        assertEquals(sent, dialogText())
    }

    @Test
    fun invitationWithoutEmailIsRefused() {
        val activity = open(pending(email = null), invitation = true)

        val refused = activity.getString(R.string.error_no_member_email)
        activity.findViewById<View>(R.id.client_invitation_holder).findViewById<View>(R.id.positive_button).performClick()
        await { dialogText() == refused }

        assertEquals(refused, dialogText())
        assertTrue(paths().toString(), paths().none { it.endsWith("/invite") })
    }

    @Test
    fun manualActivationOpensTheActivationPageWithTheInviteCode() {
        replies["/api/v1/club/7/member/9/invite_code"] = """{"result":{"invite_code":"K7Q2"}}"""
        val activity = open(pending())

        accountTab(activity).findViewById<View>(R.id.activate_manually_button).performClick()
        await { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        await { shadowOf(activity).peekNextStartedActivity() != null }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ActivateCoachClientWebViewActivity::class.java.name, next.component!!.className)
        assertEquals("K7Q2", next.getStringExtra("extra_activation_key"))
    }

    @Test
    fun unsubscribeSendsItAndRemovesTheClient() {
        replies["/api/v1/club/7/member/9/unsubscribe"] = "{}"
        val activity = open(CoachJobs.client(9L, 50L, "Ann"))

        accountTab(activity).findViewById<View>(R.id.client_unsubscribe_card).findViewById<View>(R.id.bottom_action_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        await { activity.isFinishing }

        assertEquals(paths().toString(), 1, requested("PUT", "/api/v1/club/7/member/9/unsubscribe").size)
        assertEquals(0, clientRows())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun disconnectSendsItAndRemovesTheClient() {
        replies["/api/v1/club/7/member/9/coaches/42"] = "{}"
        val activity = open(CoachJobs.client(9L, 50L, "Ann"))

        accountTab(activity).findViewById<View>(R.id.disconnect_client_card).findViewById<View>(R.id.bottom_action_button).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        await { clientRows() == 0 && dialogText() == activity.getString(R.string.coach_unsubscribe_client_disconnect_success) }

        assertEquals(paths().toString(), 1, requested("DELETE", "/api/v1/club/7/member/9/coaches/42").size)
        assertEquals(0, clientRows())
        assertEquals(activity.getString(R.string.coach_unsubscribe_client_disconnect_success), dialogText())
    }
}
