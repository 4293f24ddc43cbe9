/*
 * Drives the CMA access screen through AppRun. It covers a password login that is refused and then
 * retried, an empty password, the device-limit picker, OAuth sign-in through a shadowed browser,
 * and registration. Tests read requests back through requested, whose entries pair each recorded
 * request (first) with its body (second). LoginOpenToAnyClubShadow changes one resource boolean,
 * so the device-limit flow also runs with a login open to any club.
 */
package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.net.Uri
import android.widget.Button
import androidx.core.view.ViewCompat
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import okhttp3.Credentials
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.onboarding.view.FitnessOnboardingActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** Log in (refused, then retried), OAuth log in and register on the CMA access screen, from the launcher. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CmaAccessActivityTest {

    private val run = AppRun("access-intake")

    @After
    fun close() {
        run.close()
        // Clears the stored OAuth state so it cannot carry into the next test.
        VgOauthStatePrefsInteractor.getInstance(run.app).setState(null)
    }

    @Test
    fun refusedLoginKeepsTheServerSoTheRightPasswordLogsIn() {
        // Read before the refused login so the later check can show the failure left the API host
        // as it was.
        val host = VelratoAppBase.prefs.getString("dev.api_host")
        // A 401 with a message, whose dialog is dismissed with OK next.
        run.answers["GET /api/v1/user/current"] = MockResponse().setResponseCode(401).setBody("""{"message":"Wrong e-mail address or password"}""")
        run.logIn(password = "wrong")
        run.clickText(run.app.getString(R.string.dialog_button_ok))
        // Cleared so the retry no longer gets the 401.
        run.answers.clear()
        run.type("password", "secret")
        run.click("login_button")

        assertEquals(host, VelratoAppBase.prefs.getString("dev.api_host"))
        // Index 1 is the retry and index 0 the refused attempt. The retry's Basic header must hold
        // the newly typed password.
        assertEquals(Credentials.basic("ann@club.example", "secret"), run.requested("GET", "/api/v1/user/current")[1].first.getHeader("Authorization"))
        assertEquals(7L, VelratoAppBase.prefs.userId)
        assertTrue(run.shown is FitnessOnboardingActivity)
    }

    @Test
    fun emptyPasswordSendsNothing() {
        // An empty password stops before any request, so the access screen stays shown.
        run.logIn(password = "")

        assertTrue(run.requests.isEmpty())
        assertTrue(run.shown is CmaAccessActivity)
    }

    @Test
    fun passwordIsStoredProtectedAndStillSignsTheLoginSync() {
        run.logIn()

        // Reads the raw shared preferences: the stored value must differ from the plain password.
        assertNotEquals("secret", run.app.getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE).getString("profile.password", null))
        // The login sync's settings request still signs with the plain password, so the app
        // recovers it from the stored form.
        assertEquals(Credentials.basic("ann@club.example", "secret"), run.requested("GET", "/api/v1/user/current/settings").single().first.getHeader("Authorization"))
    }

    /** Logs in at the device limit and logs out the second device the picker lists. */
    private fun logInSwappingTheSecondDevice() {
        // A 403 whose limited_device_result lists two installs. The picker shows their device
        // names.
        run.answers["GET /api/v1/user/current"] = MockResponse().setResponseCode(403).setBody("""{"message":"Too many devices","limited_device_result":
            {"installs_available_for_swap":[{"install_guid":"g-1","device_id":"d-1","device_name":"Old phone"},{"install_guid":"g-2","device_id":"d-2","device_name":"Tablet"}]}}""")
        run.logIn()
        assertTrue(run.texts().containsAll(listOf("Too many devices", "Old phone", "Tablet")))
        run.answers.clear()
        // Picks row 1, the second device, then confirms with yes.
        run.row("device_scanner_list", 1)
        run.clickText(run.app.getString(R.string.yes))
    }

    @Test
    fun deviceLimitReplyOpensTheDevicePickerWhoseChoiceIsLoggedOut() {
        logInSwappingTheSecondDevice()

        // The retry names the chosen device in deactivate_install_guid. The value expected is that
        // row's device_id, d-2, not its install_guid.
        assertEquals("d-2", run.requested("GET", "/api/v1/user/current")[1].first.requestUrl!!.queryParameter("deactivate_install_guid"))
        assertEquals(7L, VelratoAppBase.prefs.userId)
    }

    @Test
    @Config(shadows = [FcmTokenShadow::class, LoginOpenToAnyClubShadow::class])
    fun inABuildWhoseLoginIsOpenToAnyClubTheChosenDeviceIsLoggedOutToo() {
        // Same flow, with is_login_restricted_to_club read as false.
        logInSwappingTheSecondDevice()

        assertEquals("d-2", run.requested("GET", "/api/v1/user/current")[1].first.requestUrl!!.queryParameter("deactivate_install_guid"))
    }

    /** Opens the browser's sign-in page from the login button; the token endpoint exchanges a code for the token at-1. */
    private fun openOauthSignInPage() {
        // Forces OAuth login and points its base URL at the mock server's /auth/ path, so the
        // token exchange reaches the canned reply below.
        VelratoAppBase.prefs.putBoolean("dev.force_vg_oauth_authentication", true)
        VelratoAppBase.prefs.putString("dev.vg_oauth_base_url", run.server.url("/auth/").toString())
        run.answers["POST /auth/protocol/openid-connect/token"] = MockResponse().setBody("""{"access_token":"at-1","token_type":"Bearer","expires_in":3600,"refresh_token":"rt-1"}""")
        // Gives the sign-in intent an installed browser to resolve to.
        installBrowser()
        run.launch()
        run.click("login_button")
    }

    /** Logs in through the browser's sign-in page, whose code the token endpoint exchanges for the token at-1. */
    private fun logInWithOauth(turnedOnTheSignInPage: Boolean = false) {
        openOauthSignInPage()

        // The browser's sign-in page answers the app's request with a code; AppAuth's screen hands it back and closes.
        val signIn = run.started.single { it.hasExtra("authRequest") }
        // The started intent carrying authRequest is rebuilt into its request, so the response
        // below can reuse its state.
        val request = AuthorizationRequest.jsonDeserialize(signIn.getStringExtra("authRequest")!!)
        // Optionally recreates the screen below the sign-in page, so the result must reach a fresh
        // access screen.
        if (turnedOnTheSignInPage) run.recreateBelow()
        // Finishes the top screen with a successful response holding code-1 and the request's own
        // state.
        run.step { run.shown.setResult(Activity.RESULT_OK, AuthorizationResponse.Builder(request).setAuthorizationCode("code-1").setState(request.state).build().toIntent()); run.shown.finish() }
    }

    @Test
    fun oauthCodeIsExchangedForATokenAndTheUserLogsIn() {
        logInWithOauth()

        // The token request's body carries the code handed back above.
        assertTrue(run.requested("POST", "/auth/protocol/openid-connect/token").single().second.contains("code=code-1"))
        // The first user/current call is signed with the exchanged token as Bearer rather than
        // Basic.
        assertEquals("Bearer at-1", run.requested("GET", "/api/v1/user/current")[0].first.getHeader("Authorization"))
        assertEquals(7L, VelratoAppBase.prefs.userId)
        assertTrue(run.shown is FitnessOnboardingActivity)
        // As after a password login, the device is registered and the user's time zone sent.
        assertEquals(1, run.requested("POST", "/api/v1/device_registration").size)
        // The time zone is sent in the body of the PUT to user/current.
        assertEquals("Europe/Amsterdam", JSONObject(run.requested("PUT", "/api/v1/user/current").single().second).getString("timezone"))
    }

    @Test
    fun oauthLoginEndsWhenTheAccessScreenWasRecreatedWhileTheSignInPageWasOpen() {
        logInWithOauth(turnedOnTheSignInPage = true)

        assertEquals("Bearer at-1", run.requested("GET", "/api/v1/user/current")[0].first.getHeader("Authorization"))
        assertTrue(run.shown is FitnessOnboardingActivity)
    }

    @Test
    fun backingOutOfTheSignInPageLeavesTheAccessScreenOpen() {
        openOauthSignInPage()
        // Backing out of the sign-in page hands back no code, so no token request follows.
        run.step { run.shown.onBackPressed() }

        assertTrue(run.shown is CmaAccessActivity)
        assertTrue(run.requested("POST", "/auth/protocol/openid-connect/token").isEmpty())
    }

    @Test
    fun afterAnOauthLoginEveryCallOfTheLoginSyncCarriesTheToken() {
        logInWithOauth()

        // Only API and microservice paths count, which leaves out the /auth/ token request.
        val calls = run.requests.map { it.first }.filter { it.requestUrl!!.encodedPath.startsWith("/api/") || it.requestUrl!!.encodedPath.startsWith("/microservices/") }
        // More than ten calls shows the login sync ran, so the header check below covers its
        // requests.
        assertTrue(calls.size > 10)
        // Lists the failing paths, so the assertion message names them.
        assertEquals(emptyList<String>(), calls.filter { it.getHeader("Authorization") != "Bearer at-1" }.map { it.requestUrl!!.encodedPath })
    }

    @Test
    fun registerSendsTheAccountThenOpensTheIntakeOfANewUser() {
        run.framesWithClock()
        run.launch()
        // The screen tints the button white: its word must not be white too.
        val register = run.view("register_button") as Button
        // The button's tint and its text colour must differ, or the word would not be visible.
        assertNotEquals(ViewCompat.getBackgroundTintList(register)!!.defaultColor, register.currentTextColor)
        run.type("email", "bo@club.example")
        run.type("password", "pw-bo-1")
        run.click("register_button")

        val body = JSONObject(run.requested("POST", "/api/v1/user").single().second)
        // The body holds the typed e-mail and password along with the IP address the app looked
        // up.
        assertEquals(listOf("bo@club.example", "pw-bo-1", "203.0.113.7"), listOf("email", "password", "ipaddress").map { body.getString(it) })
        assertEquals(7L, VelratoAppBase.prefs.userId)
        assertTrue(run.shown is FitnessOnboardingActivity)
        // Onboarding is told the user is newly registered.
        assertTrue(run.shown.intent.getBooleanExtra("extra_is_newly_registered_user", false))
    }

    /** A browser on the device, for the sign-in page. */
    private fun installBrowser() {
        // Fills the fields a package lookup reads: name, signatures and application info.
        val browser = PackageInfo().apply {
            packageName = "org.example.browser"; signatures = arrayOf(Signature("0a")); applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser" }
        }
        shadowOf(run.app.packageManager).installPackage(browser)
        // Resolves BROWSABLE http VIEW intents to that package, with a filter naming both http and
        // https.
        shadowOf(run.app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.fromParts("http", "", null)).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply {
                activityInfo = ActivityInfo().apply { packageName = browser.packageName; name = "Browser" }
                filter = IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") }
            })
    }
}

/** A build whose login is open to any club: its R.bool.is_login_restricted_to_club is false (this build's values say true). */
@Implements(ResourceRetriever::class)
class LoginOpenToAnyClubShadow {
    /**
     * The shadowed retriever, used for every other boolean.
     */
    @RealObject lateinit var real: ResourceRetriever

    /**
     * Returns false for is_login_restricted_to_club and reads any other id from the real
     * resources.
     */
    @Implementation
    fun getBoolean(resId: Int): Boolean = resId != R.bool.is_login_restricted_to_club && real.resources.getBoolean(resId)
}
