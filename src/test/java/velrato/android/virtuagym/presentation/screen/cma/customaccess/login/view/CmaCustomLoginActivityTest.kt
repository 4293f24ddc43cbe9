package velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.View
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettingsMapper
import velrato.android.common.domain.model.club.member.ClubMemberIdentifier
import velrato.android.common.injection.CommonInjector
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J20: an existing account logs in, is connected to club 27471 and switched to it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CmaCustomLoginActivityTest {

    private val backend = AccessBackend()
    private lateinit var controller: ActivityController<CmaCustomLoginActivity>

    @Before
    fun setUp() {
        backend.start()
        backend.replies["/ipify"] = MockResponse().setBody("public-ip")
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        backend.replies["POST /api/v1/club/27471/member/connect"] = MockResponse().setBody("""{"statusCode":200}""")
    }

    @After
    fun tearDown() {
        controller.pause()
        backend.stop()
    }

    private fun signIn(password: String): CmaCustomLoginActivity {
        val info = CmaCustomRegistrationInfo(27471L, "La Salle", "ann@club.example", "secret1", listOf(ClubMemberIdentifier(ClubMemberIdentifier.Type.MEMBER_ID, "1234")))
        val intent = Intent(backend.app, CmaCustomLoginActivity::class.java).putExtra("extra_registration_info", info).putExtra("extra_use_google_smart_lock", false)
        controller = Robolectric.buildActivity(CmaCustomLoginActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<RoundedCornersInputEditText>(R.id.password_edit_text).editText.setText(password)
        activity.findViewById<View>(R.id.sign_in_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun logInConnectsTheMemberAndSwitchesToTheClub() {
        val activity = signIn("secret1")
        backend.idleUntil { backend.loginSyncs().isNotEmpty() }

        assertEquals(1, backend.requested("POST", "/api/v1/club/27471/member/connect").size)
        assertEquals(2, backend.requested("GET", "/api/v1/user/current").size)
        assertEquals(1, backend.loginSyncs().size)
        // The login sync stores the club and its home screen settings; when it reports back the app switches to it.
        val db = CommonInjector.applicationComponent.getDatabase()
        db.insert("club", null, ContentValues().apply { put("id", 27471L); put("name", "La Salle"); put("domain", "lasalle") })
        db.insert("custom_home_screen_settings", null, CustomHomeScreenSettingsMapper().toContentValues(
            CustomHomeScreenSettings(27471L, "#FFFFFF", 3, "center", false, "square", "color", false, null, null, null, null)))
        backend.loginSyncFinished()
        backend.idleUntil { VelratoAppBase.prefs.getString("primary_club.name").isNotEmpty() }

        assertEquals(27471L, VelratoAppBase.prefs.primaryClubId)
        assertEquals("La Salle", VelratoAppBase.prefs.getString("primary_club.name"))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun tooShortPasswordSendsNothing() {
        signIn("abc")

        assertTrue(backend.requests.isEmpty())
    }
}
