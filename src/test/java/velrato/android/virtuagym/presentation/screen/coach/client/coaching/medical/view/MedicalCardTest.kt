/*
 * Checks the medical and intake cards on a client's coaching tab, against the fixture
 * "coach-medical". coachingTab logs in, opens the first listed client and selects tab 3. editCard
 * opens a card's editor through its top button, and sent returns the bodies sent to a path as
 * JSON. An edited record that has a guid is sent as a PUT to that guid. A newly typed one is sent
 * as a POST with its type and club. When the server answers 420, both edits stay stored as dirty
 * rows for a later sync.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.view.View
import android.widget.Spinner
import android.widget.TextView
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

// The client's medical info, downloaded when the client is opened, shows on the coaching tab's card and in its
// editor; the edits are sent by the sync that follows. The intake's main goal is stored and sent the same way.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class MedicalCardTest {

    private val run = coachRun("coach-medical")
    @After fun close() = run.close()

    /** Dana's coaching tab; her medical info is downloaded by the sync that opening her starts. */
    private fun coachingTab() {
        run.coachLogIn()
        // Row 0 of the coach's list is the client whose member id, 91, appears in the medical_info
        // paths below.
        run.row("coach_client_list", 0)
        // Tab index 3 is the coaching tab that holds the medical and intake cards.
        run.step { (run.view("tab_layout") as TabLayout).getTabAt(3)!!.select() }
    }

    /**
     * The top button is looked up inside the given card's view, because more than one card has a
     * button with this id.
     */
    private fun editCard(card: String) = run.step { run.view(card).findViewById<View>(run.id("top_button")).performClick() }

    /**
     * Each request is a pair whose second part is the body, and that body is parsed here.
     */
    private fun sent(method: String, path: String) = run.requested(method, path).map { JSONObject(it.second) }

    @Test
    fun downloadedMedicalInfoShowsAndEditsAreSent() {
        coachingTab()
        assertEquals("Sam Fox", (run.view("emergency_contact_name") as TextView).text.toString())
        // Dana has an injury and no chronic disease.
        assertTrue(run.texts().toString(), run.texts().contains("No chronic diseases") && !run.texts().contains("No injuries"))
        editCard("medical_card")
        // The editor starts from the downloaded injury text, which the next line replaces.
        assertEquals("right shoulder, since March", (run.view("injuries") as TextView).text.toString())
        run.type("injuries", "right shoulder, better since May")
        run.type("chronic_diseases", "mild asthma")
        run.menu("menu_save")

        // The injury record already has the guid m-2, so it is updated in place; last() takes the
        // most recent of any repeated sends.
        assertEquals("right shoulder, better since May", sent("PUT", "/api/v1/member/91/medical_info/m-2").last().getString("value"))
        val added = sent("POST", "/api/v1/member/91/medical_info").single()
        // The chronic disease had no record, so it is created, tagged with type disease_extra_info
        // and club 3.
        assertEquals(listOf("disease_extra_info", "mild asthma", "3"), listOf("type", "value", "club_id").map { added.getString(it) })
    }

    @Test
    fun editsTheServerRateLimitsStayForTheNextSync() {
        // Both sends for the edits are answered with 420 before the tab is opened.
        run.answers["PUT /api/v1/member/91/medical_info/m-2"] = MockResponse().setResponseCode(420)
        run.answers["POST /api/v1/member/91/medical_info"] = MockResponse().setResponseCode(420)
        coachingTab()
        // Nothing changed on the server since the download that opening Dana made.
        run.answers["GET /api/v1/member/91/medical_info"] = MockResponse().setBody("""{"result":[]}""")
        editCard("medical_card")
        run.type("injuries", "right shoulder, better since May")
        run.type("chronic_diseases", "mild asthma")
        run.menu("menu_save")

        assertTrue(run.requested("PUT", "/api/v1/member/91/medical_info/m-2").isNotEmpty() && run.requested("POST", "/api/v1/member/91/medical_info").isNotEmpty())
        // The edited injury keeps its guid and the new record has none; both keep dirty = 1.
        // "order by guid is null" puts the row with a guid first.
        assertEquals(listOf(listOf("m-2", "right shoulder, better since May", "1"), listOf(null, "mild asthma", "1")),
            run.rows("select guid, value, dirty from medical_info where value in ('right shoulder, better since May', 'mild asthma') order by guid is null"))
    }

    @Test
    fun intakeMainGoalIsChosenAndSent() {
        coachingTab()
        editCard("intake_card")
        // The spinner is set to index 1 inside step, so the change is processed before saving.
        run.step { (run.view("goal_spinner") as Spinner).setSelection(1) }
        run.menu("menu_save")

        val goal = sent("POST", "/api/v1/member/91/medical_info").single()
        assertEquals("main_goal", goal.getString("type"))
        // Only the type is fixed by the test; the value must just be a non-empty string.
        assertTrue(goal.getString("value").isNotEmpty())
    }
}
