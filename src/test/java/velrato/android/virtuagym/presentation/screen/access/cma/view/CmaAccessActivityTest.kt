package velrato.android.virtuagym.presentation.screen.access.cma.view

import android.content.Intent
import android.os.Looper
import okhttp3.Credentials
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class CmaAccessActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
    }

    @Test
    fun logInSendsTheCredentialsToUserCurrent() {
        server.enqueue(MockResponse().setResponseCode(401).setBody("""{"statusCode":401,"statusMessage":"no"}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), CmaAccessActivity::class.java).putExtra("extra_use_google_smart_lock", false)
        val activity = Robolectric.buildActivity(CmaAccessActivity::class.java, intent).setup().get()
        activity.findViewById<RoundedCornersInputEditText>(R.id.email).editText.setText("ann@club.example")
        activity.findViewById<RoundedCornersInputEditText>(R.id.password).editText.setText("secret")

        activity.findViewById<android.view.View>(R.id.login_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = server.takeRequest()
        assertTrue(request.path!!.startsWith("/api/v1/user/current"))
        assertEquals(Credentials.basic("ann@club.example", "secret"), request.getHeader("Authorization"))
    }
}
