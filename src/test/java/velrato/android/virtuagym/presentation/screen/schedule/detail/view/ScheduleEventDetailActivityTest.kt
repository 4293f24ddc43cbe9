package velrato.android.virtuagym.presentation.screen.schedule.detail.view

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.model.schedule.ScheduleEvent
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.Collections

// J62: a class is booked, cancelled with a reason, or its waiting list joined; each is sent and the changed class goes back to the schedule.
@RunWith(RobolectricTestRunner::class)
class ScheduleEventDetailActivityTest {

    private val server = MockWebServer()
    private val sent: MutableList<RecordedRequest> = Collections.synchronizedList(mutableListOf())
    @Volatile private var booked = false
    @Volatile private var full = false

    @Before
    fun setUp() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                sent.add(request)
                val path = request.path!!
                if (path.endsWith("/event/ev1/join")) booked = true
                if (path.endsWith("/event/ev1/leave")) booked = false
                val start = Timestamp.now().seconds + 2 * 86400
                val event = """{"eventId":"ev1","duration":3600,"startTimestamp":$start,"endTimestamp":${start + 3600},"location":"Studio 1","capacity":12,"isBooked":$booked,"full":${if (full) 1 else 0}}"""
                return MockResponse().setBody(if (path.endsWith("/details")) """{"statusCode":200,"event":$event}""" else """{"statusCode":200}""")
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.clubs", "5")
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    private fun openClass() = Robolectric.buildActivity(ScheduleEventDetailActivity::class.java,
        ScheduleEventDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "ev1", 5L)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    private fun returnedEvent(activity: ScheduleEventDetailActivity) =
        shadowOf(activity).resultIntent.getBundleExtra("extra_flow_data")!!.getSerializable("extra_event") as ScheduleEvent

    @Test
    fun bookingAndCancellingWithAReasonAreSentAndReturned() {
        val activity = openClass()

        activity.findViewById<View>(R.id.book_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sent.any { it.method == "PUT" && it.path!!.endsWith("club/5/event/ev1/join") })
        assertTrue(returnedEvent(activity).isBooked)

        activity.findViewById<View>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        shadowOf(Looper.getMainLooper()).idle()

        val leave = sent.first { it.path!!.endsWith("club/5/event/ev1/leave") }
        assertEquals(activity.getString(R.string.cancel), JSONObject(leave.body.readUtf8()).getString("reason"))
        assertEquals(false, returnedEvent(activity).isBooked)
    }

    @Test
    fun aFullClassJoinsItsWaitingList() {
        full = true
        val activity = openClass()

        activity.findViewById<View>(R.id.book_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(sent.any { it.method == "PUT" && it.path!!.endsWith("club/5/event/ev1/waitinglist/join") })
    }
}
