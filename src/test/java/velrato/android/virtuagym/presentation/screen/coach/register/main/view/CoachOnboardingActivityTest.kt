package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.pro.lasalle45.R

// J88: the coach's sign-up (basic info, survey) registers the account with the e-mail and password it was started
// with, logs in, sends the coach's first name and queues the sync the registration waits for, which then runs.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CoachOnboardingActivityTest {

    private val backend = AccessBackend()

    @Before fun setUp() = backend.start()

    @After fun tearDown() {
        backend.stop()
        WorkManagerImpl.setDelegate(null)
    }

    private fun start(): CoachOnboardingActivity {
        val intent = Intent(backend.app, CoachOnboardingActivity::class.java)
            .putExtra("coach_email", "ann@club.example").putExtra("coach_password", "secret")
        return Robolectric.buildActivity(CoachOnboardingActivity::class.java, intent).setup().visible().get().also { backend.idleUntil { true } }
    }

    private fun type(activity: CoachOnboardingActivity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }

    private fun syncs(type: FitnessSyncWorkerType) = WorkManager.getInstance(backend.app).getWorkInfosForUniqueWork(type.type.syncType.type).get()

    @Test
    fun signUpRegistersTheCoachAndRunsTheQueuedSync() {
        backend.replies["/ipify"] = MockResponse().setBody("public-ip")
        backend.replies["POST /api/v1/user"] = MockResponse().setBody(AccessBackend.USER)
        backend.replies["GET /api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        backend.replies["PUT /api/v1/user/current"] = MockResponse().setBody("""{"statusCode":200}""")
        val activity = start()
        type(activity, R.id.register_coach_first_name to "Ann", R.id.register_coach_last_name to "Lee",
            R.id.register_coach_birthday to "1990-05-01", R.id.register_coach_club_name to "Ann's Gym", R.id.register_coach_phone_number to "0612345678")
        activity.findViewById<View>(R.id.female_icon_active).performClick()
        activity.findViewById<View>(R.id.register_coach_basic_info_next).performClick()
        backend.idleUntil { true }
        assertEquals(1, activity.findViewById<ViewPager>(R.id.register_coach_view_pager).currentItem)

        activity.findViewById<ViewGroup>(R.id.register_coach_survey_goals).getChildAt(1).performClick()
        activity.findViewById<ViewGroup>(R.id.register_coach_survey_client_amount).getChildAt(1).performClick()
        activity.findViewById<View>(R.id.register_coach_survey_physical_location_yes).performClick()
        activity.findViewById<View>(R.id.register_coach_survey_next).performClick()
        backend.idleUntil { syncs(FitnessSyncWorkerType.FULL_SYNC).isNotEmpty() }

        val account = JSONObject(backend.requested("POST", "/api/v1/user").single().body.readUtf8())
        assertEquals("ann@club.example" to "secret", account.getString("email") to account.getString("password"))
        assertEquals(41L, VelratoAppBase.prefs.userId)
        val user = backend.requested("PUT", "/api/v1/user/current").single().body.readUtf8()
        assertTrue(user, user.contains("\"first_name\":\"Ann\""))
        val work = syncs(FitnessSyncWorkerType.FULL_SYNC).single()

        backend.replies["/api/v0/club"] = MockResponse().setBody("""{"result":[{"club_id":27471,"name":"Ann's Gym"}]}""")
        WorkManagerImpl.getInstance(backend.app).startWork(work.id.toString())
        backend.idleUntil { syncs(FitnessSyncWorkerType.FULL_SYNC).single().state.isFinished }
        val ran = syncs(FitnessSyncWorkerType.FULL_SYNC).single()
        assertEquals(ran.outputData.keyValueMap.toString(), WorkInfo.State.SUCCEEDED, ran.state)
        assertEquals(41L, VelratoAppBase.prefs.userId)
        assertEquals("Ann", VelratoAppBase.prefs.getString("profile.firstname"))
    }

    @Test
    fun missingNamesAndGenderAreFlaggedAndNothingIsSent() {
        val activity = start()
        activity.findViewById<View>(R.id.register_coach_basic_info_next).performClick()
        backend.idleUntil { true }

        assertEquals(0, activity.findViewById<ViewPager>(R.id.register_coach_view_pager).currentItem)
        assertTrue(activity.findViewById<EditText>(R.id.register_coach_first_name).error != null)
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.register_coach_gender_error).visibility)
        assertTrue(backend.requested("POST", "/api/v1/user").isEmpty())
    }
}
