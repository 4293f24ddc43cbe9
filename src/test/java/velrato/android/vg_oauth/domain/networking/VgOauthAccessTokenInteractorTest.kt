/*
 * Tests how the access token interactor serves a token from the AppAuth AuthState stored through
 * VgOauthStatePrefsInteractor. A token that has not expired is returned without any request. An
 * expired one is refreshed against a MockWebServer, and the new refresh token is stored. A 401 or
 * 500 answer yields null. Before each test, pointAtServer writes the server's "/auth/" URL as the
 * base URL pref, and the refresh is then expected under that path. storeTokens builds an
 * authorized state holding "old-access" and "old-refresh" with a chosen expiry.
 */
package velrato.android.vg_oauth.domain.networking

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.vg_oauth.domain.prefs.VgOauthStatePrefsInteractor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VgOauthAccessTokenInteractorTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit makes a new instance for each test, so each test starts and shuts down its own server.
     */
    private val server = MockWebServer()

    @Before
    fun pointAtServer() {
        server.start()
        // commit() writes synchronously, so the base URL is stored before any interactor is built.
        context.getSharedPreferences("VirtuaGym.prefs", Context.MODE_PRIVATE).edit()
            .putString("dev.vg_oauth_base_url", server.url("/auth/").toString()).commit()
    }

    @After
    fun stop() = server.shutdown()

    private fun storeTokens(expiresAt: Long) {
        // These endpoints also point at the mock server, but the refresh request is expected at
        // the path built from the base URL pref, not at /token.
        val configuration = AuthorizationServiceConfiguration(Uri.parse(server.url("/auth").toString()), Uri.parse(server.url("/token").toString()))
        val authRequest = AuthorizationRequest.Builder(configuration, "android-app", ResponseTypeValues.CODE, Uri.parse("app://redirect")).build()
        val state = AuthState(AuthorizationResponse.Builder(authRequest).setAuthorizationCode("code").build(), null)
        val tokenRequest = TokenRequest.Builder(configuration, "android-app").setAuthorizationCode("code").setRedirectUri(Uri.parse("app://redirect")).build()
        // expiresAt is an absolute time in epoch milliseconds, the form
        // setAccessTokenExpirationTime takes.
        state.update(
            TokenResponse.Builder(tokenRequest).setTokenType("Bearer").setAccessToken("old-access")
                .setRefreshToken("old-refresh").setAccessTokenExpirationTime(expiresAt).build(), null
        )
        VgOauthStatePrefsInteractor.getInstance(context).setState(state)
    }

    private fun accessToken() = VgOauthAccessTokenInteractor(context, false).getAccessToken()

    @Test
    fun validTokenIsUsedWithoutCallingTheServer() {
        // The token expires one hour (3_600_000 ms) from now, so it is still valid.
        storeTokens(System.currentTimeMillis() + 3_600_000)
        assertEquals("old-access", accessToken())
        // A request count of 0 shows that no refresh call was made.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun expiredTokenIsRefreshedAndStored() {
        // The token expired one second ago, so a refresh is expected.
        storeTokens(System.currentTimeMillis() - 1000)
        // The reply carries a new access token and a new refresh token; expires_in is 300.
        server.enqueue(MockResponse().setBody(
            """{"refresh_token":"new-refresh","expires_in":300,"access_token":"new-access","refresh_expires_in":1800,""" +
                """"token_type":"Bearer","session_state":"s","scope":"profile"}"""
        ))

        assertEquals("new-access", accessToken())
        val request = server.takeRequest()
        assertEquals("/auth/protocol/openid-connect/token", request.path)
        // The refresh request must send the old refresh token in its form body.
        assertTrue(request.body.readUtf8().contains("refresh_token=old-refresh"))
        // Reading back through getInstance shows that the new refresh token was persisted, not
        // only returned.
        assertEquals("new-refresh", VgOauthStatePrefsInteractor.getInstance(context).getAuthState().refreshToken)
    }

    @Test
    fun rejectedRefreshAndServerErrorsGiveNone() {
        storeTokens(System.currentTimeMillis() - 1000)
        // Each enqueued response answers one request. The 401 serves the first call and the 500
        // serves the second, which runs after the first failure and must also give null.
        server.enqueue(MockResponse().setResponseCode(401))
        assertNull(accessToken())

        server.enqueue(MockResponse().setResponseCode(500))
        assertNull(accessToken())
    }
}
