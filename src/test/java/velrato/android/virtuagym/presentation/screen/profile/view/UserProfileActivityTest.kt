package velrato.android.virtuagym.presentation.screen.profile.view

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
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
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class UserProfileActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                if (request.path == "/api/v1/user/42") """{"result":{"id":42,"name":"Ann Lee","bio":"Runs daily"}}""" else """{"result":[]}""")
        }
        server.start()
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
    }

    @Test
    fun showsTheNameAndBioOfTheProfileFromTheServer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserProfileActivity::class.java)
            .putExtra(UserProfileActivity.EXTRA_USER_ID, 42)

        val activity = Robolectric.buildActivity(UserProfileActivity::class.java, intent).create().start().postCreate(null).get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("Runs daily", activity.supportActionBar!!.subtitle)
    }
}
