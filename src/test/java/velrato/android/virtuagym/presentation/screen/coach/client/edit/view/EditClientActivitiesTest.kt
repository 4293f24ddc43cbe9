package velrato.android.virtuagym.presentation.screen.coach.client.edit.view

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity

// The client's basic info, address and bank details, edited from the account tab's info card, are sent with the
// client's data by the sync that follows each save, and the detail's header shows the new name; the clients' download
// that follows keeps what the backend stored.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class EditClientActivitiesTest {

    private val run = coachRun("coach-edit")
    @After fun close() = run.close()

    private fun accountTab() {
        run.coachLogIn()
        run.row("coach_client_list", 0)
        run.step { (run.view("tab_layout") as TabLayout).getTabAt(4)!!.select() }
    }

    /** Row [n] of the info card (general info, address, bank details) opens its editor; [fields] are typed and saved. */
    private fun edit(n: Int, vararg fields: Pair<String, String>): JSONObject {
        val list = run.view("client_info_card").findViewById<RecyclerView>(run.id("list"))
        run.step { (list.findViewHolderForAdapterPosition(n) ?: error("no row $n of ${list.adapter?.itemCount}, ${list.width}x${list.height}")).itemView.performClick() }
        // The editor's toolbar holds its title and Save under the status bar.
        val bar = run.view("toolbar") as ViewGroup
        assertTrue(bar.children.filter { it.isShown }.all { it.top >= bar.paddingTop && it.bottom <= bar.height })
        fields.forEach { (field, text) -> run.type(field, text) }
        run.menu("menu_save")
        return JSONObject(run.requested("PUT", "/api/v1/club_member/91").last().second)
    }

    @Test
    fun editedInfoAddressAndBankDetailsAreSentWithTheClient() {
        accountTab()
        // The backend lists the client as saved.
        run.answers["GET /api/v1/coach/7/clients"] = MockResponse().setBody("""{"status":{"results_remaining":0},"result":[{"member_id":91,
            "user_id":501,"club_id":3,"firstname":"Danielle","lastname":"Fox","is_pro":1,"phone_mobile":"0677788899"}]}""")

        val info = edit(0, "first_name_field" to "Danielle", "phone_number" to "0677788899")
        assertEquals(listOf("Danielle", "Fox", "0677788899"), listOf("firstname", "lastname", "phone_mobile").map { info.getString(it) })
        assertEquals("Danielle Fox", (run.view("coach_name") as TextView).text.toString())
        val address = edit(1, "street_name" to "Prinsengracht 5", "city" to "Amsterdam")
        assertEquals(listOf("Prinsengracht 5", "Amsterdam"), listOf("street", "city").map { address.getString(it) })
        val bank = edit(2, "account_holder" to "Danielle Fox", "account_holder_place" to "Haarlem")
        assertEquals(listOf("Danielle Fox", "Haarlem"), listOf("account_holder", "account_place").map { bank.getString(it) })
        assertEquals(3, run.requested("PUT", "/api/v1/club_member/91").size)
    }

    @Test
    fun anAddressSavedAfterLeavingTheEditorAndComingBackIsSent() {
        accountTab()
        val list = run.view("client_info_card").findViewById<RecyclerView>(run.id("list"))
        run.step { list.findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
        // Another screen comes over the editor (a notification) and the coach comes back.
        run.open(Intent(run.app, AccountSettingsActivity::class.java))
        run.back()
        run.type("city", "Amsterdam")
        run.menu("menu_save")

        assertEquals("Amsterdam", JSONObject(run.requested("PUT", "/api/v1/club_member/91").last().second).getString("city"))
    }

    @Test
    fun theDownloadAfterASavedAddressKeepsIt() {
        accountTab()
        run.answers["GET /api/v1/coach/7/clients"] = MockResponse().setBody("""{"status":{"results_remaining":0},"result":[{"member_id":91,
            "user_id":501,"club_id":3,"firstname":"Dana","lastname":"Fox","is_pro":1,"street":"Prinsengracht 5","city":"Amsterdam"}]}""")
        edit(1, "street_name" to "Prinsengracht 5", "city" to "Amsterdam")

        assertEquals(listOf(listOf("Prinsengracht 5", "Amsterdam")), run.rows("select street, city from coach_client where member_id = ?", "91"))
    }
}
