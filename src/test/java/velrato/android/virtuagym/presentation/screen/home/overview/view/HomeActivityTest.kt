/*
 * Runs HomeActivity under Robolectric against a MockWebServer on this machine, after logIn has
 * written the preferences of a user in club 3 with the schedule and community features on. logIn
 * must run before start, so the activity is built with those preferences and the server's address
 * already stored. The first test reads the bottom navigation titles, opens the FAB's action list
 * to start the schedule for club 3, then switches to the fourth tab. The second test instead logs
 * in through AppRun and fires the refresh callback by reflection. The server is shut down after
 * every test, and the AppRun is closed in a finally block.
 */
package velrato.android.virtuagym.presentation.screen.home.overview.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.presentation.screen.schedule.overview.view.ScheduleActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The home shell: HomeActivity logged in, in club 3 that enables the schedule and the community (the links: DeeplinkHandlerTest). */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    /** The backend, on this machine: the stream answers empty, the tabs' other loads fail at once instead of waiting on the live host's name lookup. */
    private val server = MockWebServer().apply {
        // Every request gets an answer here: the socialupdate path of user 7, the id that logIn
        // stores, gets an empty result list, and any other path gets a 404.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestUrl!!.encodedPath == "/api/v1/user/7/socialupdate") MockResponse().setBody("""{"result":[]}""")
                else MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * The user id 7 matches the dispatcher's path, and club 3 matches both storeClubs and the
     * extra_club_id that the first test expects on the schedule intent.
     */
    private fun logIn() {
        // The server is started first, so url below returns the root of a bound local address that
        // the app's API host then points to.
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putLong("profile.primary_club", 3)
        storeClubs(3L to "Club 3")
        VelratoAppBase.prefs.putBoolean("feature.enable_schedule", true)
        VelratoAppBase.prefs.putBoolean("feature.enable_community", true)
    }

    /**
     * setup takes the activity through create, start and resume; idling the main looper afterwards
     * runs posted work before any assertion reads the views.
     */
    private fun start(intent: Intent? = null): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun showsTheClubsTabsAndFabActionsAndSwitchesTabs() {
        logIn()
        val home = start()
        val tabs = home.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        // Exactly four tabs are expected, in this order, compared as the localized strings against
        // each tab's title.
        assertEquals(listOf(R.string.my_plan, R.string.community, R.string.explore_tab_title, R.string.me).map { home.getString(it) },
            (0 until tabs.itemsCount).map { tabs.getItem(it).getTitle(home) })

        home.findViewById<View>(R.id.fab_button).performClick()
        // The list of actions is filled only after the click's posted work runs, so the looper is
        // idled before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val actions = home.window.decorView.findViewById<View>(R.id.navigation_list)
        // Each child row's navigation_title text is collected; rows without that view are dropped
        // by mapNotNull.
        val titles = (actions as android.view.ViewGroup).let { list -> (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.navigation_title)?.text?.toString() } }
        // Schedule must be the only action here.
        assertEquals(listOf(home.getString(R.string.schedule)), titles)
        actions.findViewById<View>(R.id.card).performClick()
        // nextStartedActivity takes the intent that the card click recorded, which is checked for
        // the schedule screen and club 3.
        val schedule = shadowOf(home).nextStartedActivity
        assertEquals(ScheduleActivity::class.java.name, schedule.component!!.className)
        // The default of 0 is returned if the extra is missing, so a missing club id fails this
        // check instead of passing.
        assertEquals(3L, schedule.getLongExtra("extra_club_id", 0))

        // Position 3 is the fourth tab, Me; after the looper runs, the pager and the action bar
        // title must both follow it.
        tabs.getViewAtPosition(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, home.findViewById<ViewPager>(R.id.view_pager).currentItem)
        assertEquals(home.getString(R.string.me), home.supportActionBar!!.title)
    }

    /** A sync that finishes while home is shown (a pull on My plan) leaves the FAB's menu closed until the FAB is clicked. */
    @Test
    @Config(shadows = [FcmTokenShadow::class])
    fun aFinishedSyncLeavesTheFabMenuClosedUntilTheFabIsClicked() {
        // This test uses AppRun's own login rather than logIn and start, so this class's server is
        // never started in it.
        val run = AppRun()
        try {
            run.logIn()
            val swipe = run.view("swipe_refresh") as SwipeRefreshLayout
            // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read
            // by reflection and its onRefresh is called directly, inside run.step.
            run.step { (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
            val menu = run.shown.findViewById<ViewGroup>(R.id.navigation_list)
            // A child count of 0 means the FAB's action list has no rows after the sync.
            assertEquals(0, menu.childCount)

            run.click("fab_button")
            // Rows appear only once the FAB is clicked.
            assertTrue(menu.childCount > 0)
        } finally {
            // The run is closed even when an assertion above fails.
            run.close()
        }
    }
}
