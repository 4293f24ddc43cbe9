package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.VisibleRegion
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.plugins.RxAndroidSchedulersHook
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.lasalle45.R
import java.lang.reflect.Proxy
import java.util.Collections

// J64: a search typed in the club finder looks up the clubs of the shown map region and lists them.
@RunWith(RobolectricTestRunner::class)
class ClubFinderActivityTest {

    private val server = MockWebServer()
    private val searches: MutableList<RecordedRequest> = Collections.synchronizedList(mutableListOf())

    @Before
    fun setUp() {
        // The search's main-thread step (its geocoder lookup) on the calling thread: Robolectric's geocoder does not
        // answer a lookup made on the main looper.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path!!.contains("club/search")) return MockResponse().setBody("""{"result":[]}""")
                searches.add(request)
                return MockResponse().setBody("""{"result":[{"club_id":6,"name":"Harbour Gym","gps_location":{"lat":"52.37","lng":"4.89"}}]}""")
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    @After
    fun tearDown() {
        server.shutdown()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** The maps host's side of a map: every call answered with a neutral value, the camera over Amsterdam. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> mapHost(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        val bounds = LatLngBounds(LatLng(52.3, 4.8), LatLng(52.4, 5.0))
        when (val r = method.returnType) {
            VisibleRegion::class.java -> VisibleRegion(bounds.southwest, LatLng(52.3, 5.0), LatLng(52.4, 4.8), bounds.northeast, bounds)
            CameraPosition::class.java -> CameraPosition(LatLng(52.35, 4.9), 11f, 0f, 0f)
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Long.TYPE -> 0L
            else -> if (r.isInterface) mapHost(r) else null
        }
    } as T

    /** At most 30 s: Robolectric's geocoder, asked on the main looper, answers only after its own timeout of about 10 s. */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun typedSearchFetchesAndListsTheClubsOfTheRegion() {
        val activity = Robolectric.buildActivity(ClubFinderActivity::class.java).setup().get()
        activity.onMapReady(GoogleMap(mapHost(IGoogleMapDelegate::class.java)))
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<View>(R.id.fab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val search = activity.supportFragmentManager.findFragmentByTag("club_finder_search") as DialogFragment
        search.dialog!!.findViewById<EditText>(R.id.search_field).setText("Amsterdam")
        (search.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { activity.clubFinderListItems.isNotEmpty() }

        assertTrue(searches.single().path!!.contains("user_id=7&ne_lat=52.4&sw_lat=52.3&ne_lng=5.0&sw_lng=4.8"))
        assertEquals(listOf("Harbour Gym"), activity.clubFinderListItems.map { it.name })
    }
}
