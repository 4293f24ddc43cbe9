package velrato.android.virtuagym.presentation.screen.solranix.coachdetail.view

import android.content.Intent
import android.os.Looper.getMainLooper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.TimeUnit

// J70: a coach opened by id alone has its profile fetched from the backend.
@RunWith(RobolectricTestRunner::class)
class CoachDetailActivityTest {

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun coachOpenedByIdLoadsItsProfile() {
        server.enqueue(MockResponse().setBody("""{"result":[]}"""))
        server.start()
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        val intent = Intent(RuntimeEnvironment.getApplication(), CoachDetailActivity::class.java)
            .putExtra("extra_coach_id", 5L).putExtra("extra_connected_coach_ids", arrayListOf<Long>())

        val activity = Robolectric.buildActivity(CoachDetailActivity::class.java, intent).setup().get()
        shadowOf(getMainLooper()).idle()

        assertEquals(activity.getString(R.string.coach_profile), activity.supportActionBar!!.title)
        assertEquals("/api/v1/coach/5/profiles", server.takeRequest(10, TimeUnit.SECONDS)!!.path)
    }
}
