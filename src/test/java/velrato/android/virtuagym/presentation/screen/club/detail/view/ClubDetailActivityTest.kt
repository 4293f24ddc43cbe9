package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.WorkManager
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
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.pro.lasalle45.R

// J63: a club found in the club finder is shown and added to the member's clubs, which queues the club sync.
@RunWith(RobolectricTestRunner::class)
class ClubDetailActivityTest {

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
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun addingTheShownClubSendsItAndQueuesTheClubSync() {
        server.enqueue(MockResponse().setBody("""{"statusCode":200,"statusMessage":"OK","result":{}}"""))
        val club = ClubDetailItem(6L, ClubContactItem(6L, "Harbour Gym", null, null, "info@harbour.example", null, null, null, false), null, null, null)
        val intent = Intent(RuntimeEnvironment.getApplication(), ClubDetailActivity::class.java)
            .putExtra("extra_club_id", club).putExtra(ClubDetailActivity.EXTRA_IS_FROM_CLUB_FINDER, true)
        val activity = Robolectric.buildActivity(ClubDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val addButton = activity.findViewById<View>(R.id.add_club_button)
        assertEquals(View.VISIBLE, addButton.visibility)
        assertEquals("Harbour Gym", (activity.findViewById<ViewGroup>(R.id.club_name_header).getChildAt(0) as TextView).text)

        addButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val request = server.takeRequest()
        assertEquals("PUT", request.method)
        assertTrue(request.path!!.endsWith("user/7/club/6"))
        val sync = WorkManager.getInstance(activity).getWorkInfosForUniqueWork(FitnessSyncWorkerType.CLUB_SYNC.type.syncType.type).get()
        assertEquals(1, sync.size)
    }
}
