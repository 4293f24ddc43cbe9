/*
 * Logs in through AppRun with two of today's activities, then swaps the server's activity reply:
 * 601 is now done, 602 is missing and 603 is new. Each test then triggers a sync by pulling a list
 * down as a user would. Both tests end on the same table check, which fails if the pull stores
 * nothing or if the sync drops rows missing from the reply. The Me tab's pull is also checked to
 * request user and club first.
 */
package velrato.android.virtuagym.domain.sync.worker

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.home.me.view.HomeMeFragment
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** A sync after the login's stores what the server changed (601 done) and added (603) since. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class SyncsFromTheAppTest {

    private val run = AppRun("defs-library")

    /**
     * Each test has its own AppRun, closed here after it.
     */
    @After
    fun close() = run.close()

    /** Today's activities at 09:00, so that the plan tab shows them. */
    private val nine = Timestamp.now().startOfDay().seconds + 9 * 3600

    private fun logInAndChangeTheServersActivities() {
        // The second reply below gives 601 a later timestamp_edit than this one.
        run.answers["GET /api/v1/activity"] = MockResponse().setBody("""{"result":[
            {"act_inst_id":601,"user_id":7,"act_id":101,"timestamp":$nine,"timestamp_edit":1797300000,"done":0},
            {"act_inst_id":602,"user_id":7,"act_id":102,"timestamp":$nine,"timestamp_edit":1797300000,"done":0}],"result_count":2}""")
        run.logIn()
        // After the login sync, both activities are stored as not done. This is the state the pull
        // must change.
        assertEquals(listOf(listOf("601", "0"), listOf("602", "0")), run.rows("select actinstid, done from actinst order by actinstid"))
        // 602 is absent from this reply, yet the final check expects it kept. 603 is set one hour
        // after 601.
        run.answers["GET /api/v1/activity"] = MockResponse().setBody("""{"result":[
            {"act_inst_id":601,"user_id":7,"act_id":101,"timestamp":$nine,"timestamp_edit":1797310000,"done":1},
            {"act_inst_id":603,"user_id":7,"act_id":102,"timestamp":${nine + 3600},"timestamp_edit":1797310000,"done":0}],"result_count":2}""")
        // Drops the login's requests so the paths checked later come from the pull alone.
        run.requests.clear()
    }

    /** Pulls the list down, as the swipe does. */
    private fun pull(swipe: SwipeRefreshLayout) = run.step {
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * 601 turns done, 602 is unchanged and 603 is added.
     */
    private fun assertTheChangesAreStored() =
        assertEquals(listOf(listOf("601", "1"), listOf("602", "0"), listOf("603", "0")), run.rows("select actinstid, done from actinst order by actinstid"))

    @Test
    fun pullingTheMeTabDownRunsTheFullSyncUserAndClubFirst() {
        logInAndChangeTheServersActivities()
        val home = run.shown as FragmentActivity
        val tabs = run.view("bottom_navigation") as AHBottomNavigation
        // Finds the tab by its title rather than a fixed index, then clicks its view inside
        // run.step.
        run.step { tabs.getViewAtPosition((0 until tabs.itemsCount).first { tabs.getItem(it).getTitle(home) == "Me" }).performClick() }
        // Takes swipe_refresh from the Me fragment's own view, not from the whole screen.
        pull(home.supportFragmentManager.fragments.first { it is HomeMeFragment }.requireView().findViewById(R.id.swipe_refresh))

        // Only GET requests count, so writes made during the sync cannot shift the first two
        // positions.
        val paths = run.requests.filter { it.first.method == "GET" }.map { "GET " + it.first.requestUrl!!.encodedPath }
        assertEquals(listOf("GET /api/v1/user/current", "GET /api/v0/club"), paths.take(2))
        assertTrue(paths.toString(), paths.containsAll(listOf("GET /api/v1/activity", "GET /api/v1/bodymetric/definition")))
        assertTheChangesAreStored()
    }

    @Test
    fun pullingTheTrainingDayDownRunsTheActivitySync() {
        logInAndChangeTheServersActivities()
        // Clicks the entry with that text to open the training day, whose list is pulled next.
        run.clickText("Goblet Squat,Push Up")
        pull(run.view("swipe_refresh") as SwipeRefreshLayout)

        assertTheChangesAreStored()
    }
}
