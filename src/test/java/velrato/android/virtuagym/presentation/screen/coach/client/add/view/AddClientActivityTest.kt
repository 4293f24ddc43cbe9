package velrato.android.virtuagym.presentation.screen.coach.client.add.view

import android.view.ViewGroup
import android.widget.EditText
import com.stepstone.stepper.StepperLayout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.coach.CoachJobs
import velrato.android.virtuagym.pro.lasalle45.R

// J91: a client typed into the add-client steps is created as a club member, put under the coach and selected.
@RunWith(RobolectricTestRunner::class)
class AddClientActivityTest {

    private val server = MockWebServer()

    @Before fun setUp() {
        CoachJobs.start(server)
        VelratoAppBase.prefs.putLong("profile.primary_club", 7L)
        VelratoAppBase.prefs.putLong("member.member_id", 5L)
    }

    @After fun tearDown() = CoachJobs.stop(server)

    private val activity = lazy { Robolectric.buildActivity(AddClientActivity::class.java).setup().visible().get().also { CoachJobs.settle() } }

    private fun type(id: Int, text: String) = activity.value.findViewById<EditText>(id).setText(text)

    private fun next() {
        val stepper = activity.value.findViewById<StepperLayout>(R.id.stepperLayout)
        (stepper.getChildAt(1) as ViewGroup).getChildAt(1).performClick()
        CoachJobs.settle()
    }

    @Test
    fun theTypedClientIsSentToTheClubAndPutUnderTheCoach() {
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"result":{"member_id":77}}"""))
        server.enqueue(MockResponse().setBody("{}"))
        type(R.id.first_name_field, "Ann")
        type(R.id.last_name_field, "Lee")
        type(R.id.email_field, "ann@club.example")
        next()
        next()

        val create = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("POST", create.method)
        assertTrue(create.path!!.endsWith("club/7/member"))
        val body = JSONObject(create.body.readUtf8())
        assertEquals(listOf("Ann", "Lee", "ann@club.example"), listOf(body.getString("firstname"), body.getString("lastname"), body.getString("email")))
        assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.path!!.endsWith("club/7/member/77/coaches/5"))
        assertEquals("Ann Lee", VelratoAppBase.prefs.getString(CoachClientRepository.PREF_SELECTED_COACH_CLIENT_NAME))
        assertTrue(activity.value.isFinishing)
    }

    @Test
    fun anEmptyFirstNameKeepsTheFirstStepWithItsError() {
        type(R.id.last_name_field, "Lee")
        next()

        assertEquals(0, activity.value.findViewById<StepperLayout>(R.id.stepperLayout).currentStepPosition)
        assertEquals(activity.value.getString(R.string.validate_please_enter_value),
            activity.value.findViewById<EditText>(R.id.first_name_field).error.toString())
        assertFalse(activity.value.isFinishing)
        assertEquals(0, server.requestCount)
    }
}
