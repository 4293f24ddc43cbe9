/*
 * Builds CmaCustomRegistrationActivity directly with Robolectric against an AccessBackend that is
 * started for each test. signUp() fills the identifier and confirm fields, clicks sign up and
 * drains the main looper. Tests set the backend replies before signing up, then wait with
 * idleUntil for the outcome, which arrives asynchronously, before reading the recorded requests.
 * signUp sets the controller and tearDown pauses it, so every test has to call signUp.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import okhttp3.Credentials
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.cma.customaccess.login.view.CmaCustomLoginActivity
import velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model.CmaCustomRegistrationInfo
import velrato.android.virtuagym.pro.lasalle45.R

/** A club member signs up with the club's identifiers; the account is connected to club 27471, then logged in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CmaCustomRegistrationActivityTest {

    private val backend = AccessBackend()
    /**
     * lateinit: if a test never called signUp, the pause in tearDown would throw.
     */
    private lateinit var controller: ActivityController<CmaCustomRegistrationActivity>

    @Before
    fun setUp() {
        backend.start()
        // Every test gets a fixed body for the /ipify path.
        backend.replies["/ipify"] = MockResponse().setBody("public-ip")
    }

    @After
    fun tearDown() {
        // The activity is paused before the backend stops.
        controller.pause()
        backend.stop()
    }

    /**
     * The password extra is secret1, so only confirmPassword secret1 matches it. The member number
     * defaults to 1234 and the second identifier is always 1990-05-01.
     */
    private fun signUp(confirmPassword: String, memberNumber: String = "1234"): CmaCustomRegistrationActivity {
        val intent = Intent(backend.app, CmaCustomRegistrationActivity::class.java)
            .putExtra("extra_email", "ann@club.example").putExtra("extra_password", "secret1").putExtra("extra_use_google_smart_lock", false)
        // The controller is kept so tearDown can pause the same activity.
        controller = Robolectric.buildActivity(CmaCustomRegistrationActivity::class.java, intent).setup()
        val activity = controller.get()
        // The text goes into the inner EditText of each rounded input field.
        activity.findViewById<RoundedCornersInputEditText>(R.id.primary_identifier_edit_text).editText.setText(memberNumber)
        activity.findViewById<RoundedCornersInputEditText>(R.id.secondary_identifier_edit_text).editText.setText("1990-05-01")
        activity.findViewById<RoundedCornersInputEditText>(R.id.confirm_password_edit_text).editText.setText(confirmPassword)
        activity.findViewById<View>(R.id.sign_up_button).performClick()
        // Idling runs only work that is already posted; network replies that land later are waited
        // for with idleUntil.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun signUpConnectsTheMemberThenLogsIn() {
        backend.replies["POST /api/v1/club/27471/member/connect"] = MockResponse().setBody("""{"statusCode":200}""")
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        signUp("secret1")
        // Waits until a login sync has been recorded, which happens only after the connect and
        // user calls.
        backend.idleUntil { backend.loginSyncs().isNotEmpty() }

        // single() also asserts that exactly one connect request was sent.
        val body = JSONObject(backend.requested("POST", "/api/v1/club/27471/member/connect").single().body.readUtf8())
        assertEquals(27471L, body.getLong("club_id"))
        // The data field must not hold the password as plain text.
        assertFalse(body.getString("data").contains("secret1"))
        // The user call is authorised with a Basic header built from the email and secret1.
        assertEquals(Credentials.basic("ann@club.example", "secret1"), backend.requested("GET", "/api/v1/user/current").single().getHeader("Authorization"))
        assertEquals(41L, VelratoAppBase.prefs.userId)
        // Exactly one login sync ran.
        assertEquals(1, backend.loginSyncs().size)
    }

    @Test
    fun emailInUseOffersLogInAndConnect() {
        // A 422 with the type email_in_use_connect_allowed is the case that offers logging in and
        // connecting.
        backend.replies["POST /api/v1/club/27471/member/connect"] = MockResponse().setResponseCode(422)
            .setBody("""{"errors":[{"type":"email_in_use_connect_allowed","information":[{"value":"La Salle"}]}]}""")
        val activity = signUp("secret1")
        backend.idleUntil { ShadowDialog.getLatestDialog() != null }

        // Pressing the dialog's OK button starts the login activity and hands it the registration
        // info.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_ok).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CmaCustomLoginActivity::class.java.name, next.component!!.className)
        val info = next.getSerializableExtra("extra_registration_info") as CmaCustomRegistrationInfo
        assertEquals("ann@club.example", info.email)
        // The identifiers keep the form's order: member number first, then the date.
        assertEquals(listOf("1234", "1990-05-01"), info.identifiers.map { it.value })
    }

    @Test
    fun aConnectionLostOnSignUpShowsTheConnectionError() {
        // The server reads the request and then drops the connection without answering.
        backend.replies["POST /api/v1/club/27471/member/connect"] = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
        signUp("secret1")
        // Returns an empty string while there is no dialog or text, so the wait keeps looping
        // until a message appears.
        fun message() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.text)?.text?.toString().orEmpty()
        backend.idleUntil { message().isNotEmpty() }

        assertTrue(message(), message().contains(backend.app.getString(R.string.error_server_timeout)))
    }

    @Test
    fun anEmptyMemberNumberIsShownAsInvalid() {
        val activity = signUp("secret1", memberNumber = "")

        // The empty member number is reported under its own field.
        assertEquals("The data is invalid.", activity.findViewById<View>(R.id.primary_identifier_edit_text).findViewById<TextView>(R.id.input_info_text).text.toString())
        // No request at all was made, not even to /ipify, so the check stops sign-up before any
        // network call.
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun mismatchedPasswordsSendNothing() {
        // secret2 does not match the secret1 extra.
        signUp("secret2")

        assertTrue(backend.requests.isEmpty())
    }
}
