/*
 * Checks the Retrofit instance that MonolithRetrofitFactory builds, against a local MockWebServer.
 * setUp starts the server and writes its URL to the dev.api_host setting. The factory built
 * afterwards sends its requests there. The test makes one status call and inspects the recorded
 * request for path and headers, and whether the before-request hook ran.
 */
package velrato.android.common.data.api

import android.app.Application
import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.api.healthstatus.ApiServerStatusApiClient
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import velrato.android.networking.api.auth.IUserCredentialsProvider
import velrato.android.networking.api.auth.UserCredentials

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonolithRetrofitFactoryTest {

    private val server = MockWebServer()
    /**
     * Holds the path of each request that passed through the before-request hook, in order.
     */
    private val calledBefore = mutableListOf<String>()

    /**
     * Each dependency is a property, so all of them must be set before buildRetrofit is called.
     */
    private fun factory() = MonolithRetrofitFactory().apply {
        platformUrl = PlatformUrl()
        userCredentialsProvider = object : IUserCredentialsProvider {
            override val credentials = UserCredentials("member@club.example", "secret", 7)
        }
        runBeforeEachApiRequest = object : IRunBeforeEachApiRequest {
            // The hook returns null, and the request still reaches the mock server, so null lets
            // the call go ahead.
            override var callBeforeRequest: (Interceptor.Chain) -> Response? = { calledBefore.add(it.request().url.encodedPath); null }
        }
        certificateTransparencyProvider = CertificateTransparencyProvider()
        appInformationProvider = AppInformationProvider()
        context = RuntimeEnvironment.getApplication()
    }

    @Before
    fun setUp() {
        // The server must be started before server.url() can give its address.
        server.start()
        val context = RuntimeEnvironment.getApplication()
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE), "key")
        // Pointing this setting at the mock server is what sends the factory's requests there.
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun sendsMonolithCallsToTheHostOfTheSettingWithTheUserCredentials() = runBlocking {
        // One queued 200 response is enough, since the test makes exactly one call.
        server.enqueue(MockResponse().setResponseCode(200))

        val response = factory().buildRetrofit().create(ApiServerStatusApiClient::class.java).getApiServerStatus()

        assertTrue(response.isSuccessful)
        val request = server.takeRequest()
        assertEquals("/api/v1/status", request.path)
        // The Authorization header is HTTP Basic, built from the credentials' email and password.
        assertEquals(Credentials.basic("member@club.example", "secret"), request.getHeader("Authorization"))
        // The club id from UserCredentials (7) is sent as a string header.
        assertEquals("7", request.getHeader("X-Private-Club-Id"))
        // The hook ran once, for the same path that the server received.
        assertEquals(listOf("/api/v1/status"), calledBefore)
    }
}
