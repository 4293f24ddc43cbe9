package velrato.android.virtuagym.presentation.screen.followers.view

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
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
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R

@RunWith(RobolectricTestRunner::class)
class UserFollowersActivityTest {

    private val server = MockWebServer()

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.start()
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun listsTheFollowersTheServerReturnsForTheProfile() {
        server.enqueue(MockResponse().setBody("""{"result":[{"id":5,"name":"Ann Lee"},{"id":6,"name":"Bo Kim"}]}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), UserFollowersActivity::class.java)
            .putExtra(UserFollowersActivity.EXTRA_REMOTE_GROUP_ID, 42)

        val activity = Robolectric.buildActivity(UserFollowersActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("/api/v1/user/42/followers?offset=1&limit=30", server.takeRequest().path)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount)
    }
}
