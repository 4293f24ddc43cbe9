/*
 * Robolectric tests that open SelectCoachClientActivity over three clients inserted before each
 * test, then read what the screen hands back: the result intent after rows are ticked, the
 * adapter's list after a search, or a snackbar when nothing is ticked. CoachTestSetup.start must
 * run before the inserts and stop after every test, so each test sees only its own rows.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.virtuagym.presentation.adapter.clientlist.view.CoachClientListAdapter
import velrato.android.virtuagym.presentation.screen.coach.CoachTestSetup
import velrato.android.virtuagym.pro.lasalle45.R

// Ticking clients and confirming returns their user ids (with weights) in extra_selected_users.
@RunWith(RobolectricTestRunner::class)
class SelectCoachClientActivityTest {

    @Before fun setUp() {
        CoachTestSetup.start()
        // The second number of each client is the userId the result reports, so rows 0 and 2 later
        // come back as 50 and 52. Every row's last name is expected to be Lee.
        CoachTestSetup.insert(CoachTestSetup.client(9L, 50L, "Ann"), CoachTestSetup.client(10L, 51L, "Bob"), CoachTestSetup.client(11L, 52L, "Cy"))
    }

    @After fun tearDown() = CoachTestSetup.stop()

    /**
     * visible() attaches the window so the RecyclerView can lay out its rows. Draining the main
     * looper lets work posted during setup finish before rows are looked up.
     */
    private fun open() = Robolectric.buildActivity(SelectCoachClientActivity::class.java).setup().visible().get()
        .also { shadowOf(getMainLooper()).idle() }

    @Test
    fun tickingTwoClientsAndConfirmingReturnsThem() {
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.client_list)
        // Rows 0 and 2 are Ann and Cy. Bob at row 1 stays unticked, so the result must leave him
        // out.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        activity.findViewById<View>(R.id.fab_continue).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        @Suppress("UNCHECKED_CAST")
        val users = result.resultIntent.getSerializableExtra("extra_selected_users") as List<UserWeight>
        // Both weights are 80f. The order 50 then 52 matches both the tick order and the list
        // order, so the test does not tell those two apart.
        assertEquals(listOf(50L to 80f, 52L to 80f), users.map { it.userId to it.value })
    }

    @Test
    fun searchingAFullNameListsOnlyTheClubsClients() {
        // A client of another club (8) whose first name matches.
        CoachTestSetup.insert(CoachTestSetup.client(12L, 53L, "Ann").also { it.clubId = 8L; it.lastName = "Moe" })
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.search)
        activity.findViewById<View>(R.id.search_bar).findViewById<EditText>(R.id.search).setText("Ann Lee")
        shadowOf(getMainLooper()).idle()

        val clients = (activity.findViewById<RecyclerView>(R.id.client_list).adapter as CoachClientListAdapter).clients
        // Ann Moe of club 8 must be absent although her first name matches. Every club client,
        // each with the last name Lee, is expected.
        assertEquals(listOf("Ann Lee", "Bob Lee", "Cy Lee"), clients.map { it.coachClient.firstName + " " + it.coachClient.lastName })
    }

    @Test
    fun confirmingWithoutAClientAsksForOne() {
        val activity = open()

        activity.findViewById<View>(R.id.fab_continue).performClick()
        // Settling lets the snackbar appear before its text is read. The activity must still be
        // open, not finishing.
        CoachTestSetup.settle()

        assertFalse(activity.isFinishing)
        val snackbar = activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) as android.widget.TextView
        assertEquals(activity.getString(R.string.action_requires_client), snackbar.text.toString())
    }
}
