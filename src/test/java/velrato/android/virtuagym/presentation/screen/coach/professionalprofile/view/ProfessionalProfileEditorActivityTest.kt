package velrato.android.virtuagym.presentation.screen.coach.professionalprofile.view

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.coaching.domain.model.coachprofile.CoachSkill
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.pro.lasalle45.R

// J100: the coach's professional profile, with the server's skills and a product added in the product dialog,
// is sent as an update and handed back to the caller.
@RunWith(RobolectricTestRunner::class)
class ProfessionalProfileEditorActivityTest {

    private val server = MockWebServer()

    @Before fun setUp() = CoachJobs.start(server)
    @After fun tearDown() = CoachJobs.stop(server)

    @Test
    fun theEditedProfileAndANewProductAreSent() {
        server.enqueue(MockResponse().setResponseCode(200))
        val profile = CoachProfile(7L, 3L, "Ann", "Lee", "NL", null, null, "Coach", "Strength coach", "", "club.example",
            listOf(CoachSkill("Cardio")), listOf(CoachProfileProduct("Intake", 25f, "EUR")))
        val intent = Intent(CoachJobs.app, ProfessionalProfileEditorActivity::class.java)
            .putExtra(ProfessionalProfileEditorActivity.EXTRA_COACH_PROFILE, Gson().toJson(profile))
        val activity = Robolectric.buildActivity(ProfessionalProfileEditorActivity::class.java, intent).setup().visible().get()
        CoachJobs.settle()

        listOf(R.id.first_name to "Ann", R.id.last_name to "Lee", R.id.profession to "NL", R.id.bio to "Kettlebells")
            .forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        activity.findViewById<View>(R.id.add_product_holder).performClick()
        CoachJobs.settle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.input_product_name).setText("Session")
        dialog.findViewById<EditText>(R.id.input_product_price).setText("40")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(activity).clickMenuItem(R.id.menu_save)
        CoachJobs.settle()

        val request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("PUT", request.method)
        assertTrue(request.path!!.endsWith("coach/7/profile"))
        val body = JSONObject(request.body.readUtf8()).toString()
        listOf("\"Kettlebells\"", "[\"Cardio\"]", "\"Intake\"", "\"Session\"").forEach { assertTrue(body, body.contains(it)) }
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.hasExtra("extra_coach_profile"))
    }
}
