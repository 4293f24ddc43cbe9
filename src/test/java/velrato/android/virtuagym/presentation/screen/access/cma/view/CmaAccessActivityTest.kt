package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.Credentials
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.presentation.screen.access.AccessBackend
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.onboarding.view.FitnessOnboardingActivity
import velrato.android.virtuagym.presentation.widget.dialog.limiteddevicelogin.LimitedDeviceItemPickerDialog
import velrato.android.virtuagym.pro.lasalle45.R

/** J16 log in, J17 OAuth log in and J18 register on the CMA access screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CmaAccessActivityTest {

    private val backend = AccessBackend()
    private lateinit var controller: ActivityController<CmaAccessActivity>

    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() {
        controller.pause()
        backend.stop()
    }

    private fun submit(button: Int, email: String, password: String): CmaAccessActivity {
        val intent = Intent(backend.app, CmaAccessActivity::class.java).putExtra("extra_use_google_smart_lock", false)
        controller = Robolectric.buildActivity(CmaAccessActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<RoundedCornersInputEditText>(R.id.email).editText.setText(email)
        activity.findViewById<RoundedCornersInputEditText>(R.id.password).editText.setText(password)
        activity.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** After the login sync reports back, the screen that the app goes on to. */
    private fun nextAfterLoginSync(activity: CmaAccessActivity): Intent {
        backend.loginSyncFinished()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun refusedLoginSendsTheCredentialsToUserCurrent() {
        backend.replies["/api/v1/user/current"] = MockResponse().setResponseCode(401).setBody("""{"statusCode":401,"statusMessage":"no"}""")
        submit(R.id.login_button, "ann@club.example", "secret")

        val request = backend.requested("GET", "/api/v1/user/current").single()
        assertEquals(Credentials.basic("ann@club.example", "secret"), request.getHeader("Authorization"))
        assertEquals(0L, VelratoAppBase.prefs.userId)
    }

    @Test
    fun acceptedLoginStoresTheUserQueuesTheLoginSyncAndGoesHome() {
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        val activity = submit(R.id.login_button, "ann@club.example", "secret")

        assertEquals(41L, VelratoAppBase.prefs.userId)
        assertEquals("ann@club.example", VelratoAppBase.prefs.email)
        assertEquals(1, backend.loginSyncs().size)
        // The club's features (none stored) leave the intake off.
        assertEquals(HomeActivity::class.java.name, nextAfterLoginSync(activity).component!!.className)
    }

    @Test
    fun deviceLimitReplyOpensTheDevicePicker() {
        backend.replies["/api/v1/user/current"] = MockResponse().setResponseCode(403).setBody(
            """{"message":"Too many devices","limited_device_result":{"installs_available_for_swap":[{"install_guid":"g-1","device_id":"d-1","device_name":"Old phone"}]}}""")
        submit(R.id.login_button, "ann@club.example", "secret")

        val picker = ShadowDialog.getLatestDialog() as LimitedDeviceItemPickerDialog
        assertEquals("Too many devices", picker.findViewById<TextView>(R.id.status_message).text.toString())
        val list = picker.findViewById<RecyclerView>(R.id.device_scanner_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)
        assertEquals("Old phone", list.getChildAt(0).findViewById<TextView>(R.id.device_name).text.toString())
        assertTrue(backend.loginSyncs().isEmpty())
    }

    @Test
    fun oauthCodeIsExchangedForATokenThenLogsIn() {
        VelratoAppBase.prefs.putBoolean("dev.force_vg_oauth_authentication", true)
        VelratoAppBase.prefs.putString("dev.vg_oauth_base_url", backend.server.url("/auth/").toString())
        backend.replies["POST /auth/protocol/openid-connect/token"] =
            MockResponse().setBody("""{"access_token":"at-1","token_type":"Bearer","expires_in":3600,"refresh_token":"rt-1"}""")
        backend.replies["/api/v1/user/current"] = MockResponse().setBody(AccessBackend.USER)
        // A browser for the sign-in page.
        val browser = PackageInfo().apply {
            packageName = "org.example.browser"; signatures = arrayOf(Signature("0a")); applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser" }
        }
        shadowOf(backend.app.packageManager).installPackage(browser)
        shadowOf(backend.app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = browser.packageName; name = "Browser" }
                filter = IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") }
            })
        val activity = submit(R.id.login_button, "", "")

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(35, started.requestCode)
        val page = started.intent.getParcelableExtra<Intent>("authIntent")!!.data!!
        assertEquals(activity.getString(R.string.vg_oauth_client_id), page.getQueryParameter("client_id"))
        assertEquals(activity.getString(R.string.vg_oauth_redirect_uri), page.getQueryParameter("redirect_uri"))
        val request = AuthorizationRequest.jsonDeserialize(started.intent.getStringExtra("authRequest")!!)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
            AuthorizationResponse.Builder(request).setAuthorizationCode("code-1").setState(request.state).build().toIntent())
        backend.idleUntil { backend.loginSyncs().isNotEmpty() }

        assertTrue(backend.requested("POST", "/auth/protocol/openid-connect/token").single().body.readUtf8().contains("code=code-1"))
        assertEquals("Bearer at-1", backend.requested("GET", "/api/v1/user/current").single().getHeader("Authorization"))
        assertEquals(1, backend.loginSyncs().size)
        VgOauthStatePrefsInteractor.getInstance(backend.app).setState(null)
    }

    @Test
    fun emptyPasswordSendsNothing() {
        submit(R.id.login_button, "ann@club.example", "")

        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun registerSendsThePersonalDataThenLogsInAsNewUser() {
        backend.replies["/ipify"] = MockResponse().setBody("public-ip")
        backend.replies["POST /api/v1/user"] = MockResponse().setBody(AccessBackend.USER)
        val activity = submit(R.id.register_button, "ann@club.example", "secret")
        backend.idleUntil { backend.loginSyncs().isNotEmpty() }

        val body = JSONObject(backend.requested("POST", "/api/v1/user").single().body.readUtf8())
        assertEquals("ann@club.example", body.getString("email"))
        assertEquals("secret", body.getString("password"))
        assertEquals("public-ip", body.getString("ipaddress"))
        assertEquals(41L, VelratoAppBase.prefs.userId)
        assertEquals(1, backend.loginSyncs().size)
        // The login sync stored a club feature that turns the intake on.
        VelratoAppBase.prefs.putBoolean("feature.enable_app_intake_personal_info", true)
        val next = nextAfterLoginSync(activity)
        assertEquals(FitnessOnboardingActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("extra_is_newly_registered_user", false))
    }
}
