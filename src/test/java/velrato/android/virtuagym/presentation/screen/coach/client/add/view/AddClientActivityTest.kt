/*
 * Drives the add-client stepper as a logged-in coach, against the fixture named "coach-addclient".
 * openAddClient logs in and opens the screen. The fields are then typed, ">" moves to the next
 * step and "✓" completes. The checks cover the POST that creates the member in club 3, the PUT
 * that puts member 93 under coach 70, and the stored coach_client row. They also cover the detail
 * screen that opens with the invitation flag. A failing POST must leave the complete button
 * enabled, and an empty first name must stop the flow on the first step without any request.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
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
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.presentation.screen.coach.coachRun

// A client typed into the add-client steps is created in the coach's club with all it was given, put under the
// coach, stored and opened with the invitation.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class AddClientActivityTest {

    /**
     * Each test gets a fresh run from the named fixture, and close releases it after the test.
     */
    private val run = coachRun("coach-addclient")
    @After fun close() = run.close()

    /**
     * Both steps are needed in this order: the coach must be logged in before the add-client
     * screen can be opened.
     */
    private fun openAddClient() {
        run.coachLogIn()
        run.open(Intent(run.app, AddClientActivity::class.java))
    }

    @Test
    fun theTypedClientIsCreatedPutUnderTheCoachAndOpenedWithTheInvitation() {
        openAddClient()
        run.type("first_name_field", "Gina")
        run.type("last_name_field", "Holt")
        run.type("email_field", "gina@holt.example")
        run.type("phone_number", "0655512345")
        // This choice is what the request body carries as gender "f".
        run.click("female_icon_active")
        run.clickText(">")
        run.type("street_name", "Keizersgracht 12")
        run.type("city", "Amsterdam")
        run.type("account_holder", "Gina Holt")
        run.clickText("✓")

        // single() also asserts that exactly one create request was made, and its body is parsed
        // as JSON.
        val body = JSONObject(run.requested("POST", "/api/v1/club/3/member").single().second)
        assertEquals(listOf("Gina", "Holt", "f", "0655512345", "Keizersgracht 12", "Amsterdam", "Gina Holt"),
            listOf("firstname", "lastname", "gender", "phone_mobile", "street", "city", "account_holder").map { body.getString(it) })
        // The member id 93 in this path is the same one stored in the row checked next, and 70 is
        // the coach side of the link.
        assertEquals(1, run.requested("PUT", "/api/v1/club/3/member/93/coaches/70").size)
        // Each row comes back as strings in column order, so this checks member 93, club 3 and the
        // street from step two.
        assertEquals(listOf(listOf("93", "3", "Keizersgracht 12")), run.rows("select member_id, club_id, street from coach_client where firstname = ?", "Gina"))
        assertEquals(CoachClientDetailActivity::class.java, run.shown.javaClass)
        assertTrue(run.started.last().getBooleanExtra("show_client_invitation_dialog", false))
        // The invitation dialog, titled with the client's first name.
        assertTrue(run.texts().toString(), run.texts().contains("Gina"))
    }

    @Test
    fun aRejectedSaveLeavesTheCompleteButtonOnToTryAgain() {
        // Stubs a server error for the create call before the flow starts, so the completion
        // fails.
        run.answers["POST /api/v1/club/3/member"] = MockResponse().setResponseCode(500)
        openAddClient()
        run.type("first_name_field", "Gina")
        run.type("last_name_field", "Holt")
        run.type("email_field", "gina@holt.example")
        // No phone or address is typed here; the flow still reaches the last step, so the failure
        // comes from the server and not from validation.
        run.click("female_icon_active")
        run.clickText(">")
        run.clickText("✓")

        // The stepper's bar: the back button, then the next button that shows ✓ on the last step.
        assertTrue(((run.view("stepperLayout") as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(1).isEnabled)
    }

    @Test
    fun anEmptyFirstNameKeepsTheFirstStep() {
        openAddClient()
        run.type("last_name_field", "Holt")
        // Trying to move on with the first name empty should set the field's error and keep the
        // stepper on its first step.
        run.clickText(">")

        assertEquals(run.shown.getString(velrato.android.virtuagym.pro.lasalle45.R.string.validate_please_enter_value),
            (run.view("first_name_field") as EditText).error.toString())
        // Validation stops the flow before any create request is sent.
        assertTrue(run.requested("POST", "/api/v1/club/3/member").isEmpty())
    }
}
