package velrato.android.common.presentation.screen.grantaccess.view

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase
import java.util.concurrent.TimeUnit

/** J84: the support-access screen asks the backend for the logged-in user's support access. */
@RunWith(RobolectricTestRunner::class)
class GrantAccessSettingsActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun loadsTheUsersSupportAccess() {
        server.enqueue(MockResponse().setBody("{\"status\":\"ok\",\"result\":{}}"))
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)

        Robolectric.buildActivity(GrantAccessSettingsActivity::class.java).setup()

        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("GET", request.method)
        assertTrue(request.path!!, request.path!!.contains("user/7/support_access"))
    }
}
