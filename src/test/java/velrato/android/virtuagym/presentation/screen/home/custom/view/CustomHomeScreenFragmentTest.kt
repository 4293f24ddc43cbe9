package velrato.android.virtuagym.presentation.screen.home.custom.view

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.banner.operation.InsertBanners
import velrato.android.common.domain.db.navigationitem.NavigationItemDataMapper
import velrato.android.common.domain.model.banner.Banner
import velrato.android.common.domain.model.club.navigationitem.NavigationItem
import velrato.android.common.domain.model.club.navigationitem.NavigationItem.Visibility
import velrato.android.common.presentation.screen.webpage.view.WebPageActivity
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.presentation.screen.home.custom.model.CustomHomeScreenTileItem
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R

/** J25: the club tab of the home shell shows club 3's stored tiles for a free member and its banner; a tile with web login opens the auto-login page. */
@RunWith(RobolectricTestRunner::class)
class CustomHomeScreenFragmentTest {

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestUrl!!.encodedPath == "/api/v1/user/7/socialupdate") MockResponse().setBody("""{"result":[]}""")
                else MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stopServer() = server.shutdown()

    private fun tile(id: Long, label: String, visibility: Visibility, link: String) =
        NavigationItem(id, 3, true, label, id.toInt(), null, "336699", visibility, link, "autologin", false)

    @Test
    fun clubTabShowsTheFreeMembersTilesAndBannerAndATileOpensTheAutologinPage() {
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putLong("profile.primary_club", 3)
        VelratoAppBase.prefs.putBoolean("feature.enable_custom_homescreen", true)
        storeClubs(3L to "Club 3")
        runBlocking {
            NavigationItemDataMapper().insert(listOf(
                tile(1, "Classes", Visibility.EVERYONE, "/classes"),
                tile(2, "Pro zone", Visibility.PRO_MEMBERS, "/pro"),
                tile(3, "Go pro", Visibility.NON_PRO_MEMBERS, "/upgrade"))).execute()
            InsertBanners(listOf(Banner(5, "Summer deal", "img.png", null, "virtuagym://app/fitness/club", null, null, null, 3, null, false,
                Timestamp.now(), Timestamp.now()))).execute()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<CustomHomeScreenFragment>().single()

        // The tiles and banner are read on an io thread and shown on the main looper.
        val end = System.currentTimeMillis() + 10_000
        fun banner() = home.findViewById<TextView>(R.id.banner_title)
        while (banner()?.text?.toString() != "Summer deal" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Summer deal", banner().text.toString())
        assertEquals(listOf("Classes", "Go pro"), fragment.adapter.items.filterIsInstance<CustomHomeScreenTileItem>().map { it.label })

        fragment.requireView().findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(WebPageActivity::class.java.name, page.component!!.className)
        assertEquals("Classes", page.getStringExtra("extra_title"))
        assertEquals("https://club3.example/autologin?&start=%2Fclasses", page.getStringExtra("extra_url"))
    }
}
