package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.content.Intent
import android.net.Uri
import android.view.View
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
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.access.view.CoachingAccessActivity
import velrato.android.virtuagym.presentation.screen.coach.coachRun
import velrato.android.virtuagym.pro.lasalle45.R

// A coach signs up on the coaching access screen: the account, the name, then the coach's portal with the
// survey's answers; the login sync after the portal finishes the registration in the new club.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
class CoachOnboardingActivityTest {

    private val run = coachRun("coach-signup")
    @After fun close() = run.close()

    /** The sign-up on the coaching access screen (opened as Navigator.openCoachingOrCmaAccess opens it) leads here. */
    private fun signUp() {
        // The public-address lookup (api.ipify.org) is answered by the backend, as on a device that reaches it.
        val ipHost = Uri.parse(run.app.getString(R.string.hostname_api_ipify)).host
        run.answers["GET /ipify"] = MockResponse().setBody("203.0.113.9")
        CommonInjector.applicationComponent.getOkHttpClient().interceptors.filterIsInstance<IRunBeforeEachApiRequest>().forEach { hook ->
            val before = hook.callBeforeRequest
            hook.callBeforeRequest = { chain ->
                if (chain.request().url.host == ipHost) chain.proceed(chain.request().newBuilder().url(run.server.url("/ipify")).build()) else before(chain)
            }
        }
        run.open(Intent(run.app, CoachingAccessActivity::class.java).putExtra("extra_show_close_button", true))
        run.click("sign_up_text_button")
        run.type("email", "coach@club.example")
        run.type("password", "secret1")
        run.click("sign_up_button")
    }

    @Test
    fun signUpRegistersTheCoachAndItsPortal() {
        signUp()
        // The form takes the screen under its title.
        assertTrue(run.view("register_coach_view_pager").height > run.shown.window.decorView.height / 2)
        listOf("register_coach_first_name" to "Carl", "register_coach_last_name" to "Hart", "register_coach_birthday" to "1985-03-02",
            "register_coach_club_name" to "Carl Coaching", "register_coach_phone_number" to "0611122233").forEach { (field, text) -> run.type(field, text) }
        run.click("male_icon_active")
        run.click("register_coach_basic_info_next")
        run.step { (run.view("register_coach_survey_goals") as ViewGroup).getChildAt(0).performClick() }
        run.step { (run.view("register_coach_survey_client_amount") as ViewGroup).getChildAt(1).performClick() }
        run.click("register_coach_survey_physical_location_yes")
        run.click("register_coach_survey_next")

        assertEquals("coach@club.example", JSONObject(run.requested("POST", "/api/v1/user").single().second).getString("email"))
        val portal = JSONObject(run.requested("POST", "/api/v1/portal").single().second)
        assertEquals(listOf("Carl Coaching", "0611122233", "true"), listOf("name", "phone", "survey_has_physical_location").map { portal.getString(it) })
        assertEquals(1, portal.getJSONArray("survey_goals").length())
        // The login sync stored the coach's clubs and the registration switched to the newest one.
        assertEquals(4L, VelratoAppBase.prefs.primaryClubId)
        assertTrue(run.texts().toString(), run.view("onboarding_next_button").isShown)
    }

    @Test
    fun missingNamesAndGenderAreFlaggedAndNothingIsSent() {
        signUp()
        run.click("register_coach_basic_info_next")

        assertTrue((run.view("register_coach_first_name") as EditText).error != null)
        assertEquals(View.VISIBLE, run.view("register_coach_gender_error").visibility)
        assertTrue(run.requested("POST", "/api/v1/user").isEmpty())
    }
}
