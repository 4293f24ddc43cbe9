package velrato.android.virtuagym.presentation.screen.coach.home.view

import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachBuildShadow
import velrato.android.virtuagym.presentation.screen.coach.CoachTestSetup
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.AddClientActivity
import velrato.android.virtuagym.presentation.screen.coach.coachLogIn
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.net.URLEncoder

// The coach home lists the coach's clients from the database; adding one opens the add-client screen
// (this build has no coaching features, R.bool.has_coaching_features, so no membership limit applies). The coach who
// logs in (coach build) finds the club's web schedule on the Schedule tab.
@RunWith(RobolectricTestRunner::class)
class CoachHomeActivityTest {

    @Before fun setUp() {
        CoachTestSetup.start()
        CoachTestSetup.insert(CoachTestSetup.client(9L, 50L, "Ann"), CoachTestSetup.client(10L, 51L, "Bob"))
    }

    @After fun tearDown() = CoachTestSetup.stop()

    private fun open() = Robolectric.buildActivity(CoachHomeActivity::class.java).setup().visible().get()
        .also { shadowOf(getMainLooper()).idle() }

    @Test
    fun listsTheClientsFromTheDatabase() {
        val activity = open()

        val list = activity.findViewById<RecyclerView>(R.id.coach_client_list)
        val names = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.client_name).text.toString()
        }
        assertEquals(listOf("Ann Lee", "Bob Lee"), names)
    }

    @Test
    fun addingAClientOpensTheAddClientScreen() {
        val activity = open()

        activity.findViewById<View>(R.id.fab_item_add).performClick()

        assertEquals(AddClientActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(shadows = [FcmTokenShadow::class, CoachBuildShadow::class])
    fun scheduleTabShowsTheClubsWebSchedule() {
        // The coach tables are made by setUp.
        val run = AppRun("coach-clients")
        try {
            run.coachLogIn()
            run.clickText(run.app.getString(R.string.bottom_nav_account))
            run.clickText(run.app.getString(R.string.bottom_nav_schedule))

            // A web view has no size under Robolectric: it is read on the screen as shown.
            val webView = run.shown.findViewById<WebView>(run.id("web_view"))
            assertTrue(webView.isShown)
            val page = shadowOf(webView).lastLoadedUrl
            assertTrue(page, page.startsWith("https://") && page.endsWith("&start=" + URLEncoder.encode("/web-view/schedule", "utf-8")))
            // The tab's own toolbar above the web view carries its title; the Account tab's toolbar, the support action bar, keeps its own.
            val toolbar = (webView.parent as View).findViewById<Toolbar>(R.id.toolbar)
            assertEquals("Schedule" to "Account", toolbar.title.toString() to (run.shown as AppCompatActivity).supportActionBar!!.title.toString())
        } finally {
            run.close()
        }
    }
}
