package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.VisibleRegion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.start.AppRun
import velrato.android.virtuagym.pro.lasalle45.R
import java.lang.reflect.Proxy

// A search typed in the club finder looks up the clubs of the shown map region and lists them; a club picked on the map shows its footer.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ClubFinderActivityTest {

    private val run = AppRun("clubs-two")

    @After
    fun close() = run.close()

    /** The maps host's side of a map: every call answered with a neutral value (ids of its own), the camera over Amsterdam. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> mapHost(type: Class<T>): T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { host, method, _ ->
        val bounds = LatLngBounds(LatLng(52.3, 4.8), LatLng(52.4, 5.0))
        when (val r = method.returnType) {
            VisibleRegion::class.java -> VisibleRegion(bounds.southwest, LatLng(52.3, 5.0), LatLng(52.4, 4.8), bounds.northeast, bounds)
            CameraPosition::class.java -> CameraPosition(LatLng(52.35, 4.9), 11f, 0f, 0f)
            String::class.java -> "id" + System.identityHashCode(host)
            java.lang.Boolean.TYPE -> false
            java.lang.Integer.TYPE -> 0
            java.lang.Float.TYPE -> 0f
            java.lang.Double.TYPE -> 0.0
            java.lang.Long.TYPE -> 0L
            else -> if (r.isInterface) mapHost(r) else null
        }
    } as T

    /** Logs in, opens the finder from the club switcher's add button (the map ready) and searches the shown region. */
    private fun searchTheRegion(): ClubFinderActivity {
        run.logIn()
        run.clickText("Me")
        run.click("club_details_container")
        run.menu("menu_switch_club")
        val finder = run.click("fab") as ClubFinderActivity
        // What the maps host sets up with the map (MapsInitializer on a device).
        CameraUpdateFactory.zza(mapHost(ICameraUpdateFactoryDelegate::class.java))
        BitmapDescriptorFactory.zza(mapHost(zze::class.java))
        run.step { finder.onMapReady(GoogleMap(mapHost(IGoogleMapDelegate::class.java))) }

        run.click("fab")
        run.type("search_field", "Amsterdam")
        run.dialogButton(DialogInterface.BUTTON_POSITIVE)
        run.settle() // the region's clubs arrive on a coroutine after the request; the screen reacts 200 ms later
        return finder
    }

    @Test
    fun typedSearchFetchesAndListsTheClubsOfTheRegion() {
        val finder = searchTheRegion()
        assertEquals("user_id=7&ne_lat=52.4&sw_lat=52.3&ne_lng=5.0&sw_lng=4.8", run.requested("GET", "/api/v1/club/search").single().first.requestUrl!!.query)
        assertEquals(listOf("Fit Five", "Harbour Gym"), finder.clubFinderListItems.map { it.name })
        assertFalse(run.texts().contains(finder.getString(R.string.error_no_network_connection)))

        // A tap on the footer (a finger down and up) brings the list up; its first club opens.
        val footer = run.view("club_calvoria_list_footer")
        run.step { listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { footer.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 10f, 10f, 0)) } }
        run.row("club_calvoria_list", 0)
        assertTrue(run.shown is ClubDetailActivity)
        assertTrue(run.texts().toString(), run.texts().contains("Fit Five"))
    }

    @Test
    fun aClubPickedOnTheMapShowsItsFooterOverTheMapWithTheFabAboveIt() {
        val finder = searchTheRegion()
        val renderer = finder.clusterManager!!.renderer
        val markers = renderer.javaClass.getDeclaredField("markers").apply { isAccessible = true }.get(renderer) as List<*>

        // The map hands a tap on the first club's marker to the finder; the club's footer rises 200 ms later.
        run.step { finder.clusterManager!!.onMarkerClick(markers[0] as Marker) }
        run.settle()

        fun windowTop(id: Int) = IntArray(2).also { finder.findViewById<View>(id).getLocationInWindow(it) }[1]
        // The list stays below the map, and the FAB above the picked club's footer.
        assertEquals(finder.findViewById<View>(R.id.root_view).height, windowTop(R.id.club_calvoria_list_coordinator))
        assertTrue(windowTop(R.id.fab) + finder.findViewById<View>(R.id.fab).height <= windowTop(R.id.club_calvoria_item_footer_container))
    }
}
