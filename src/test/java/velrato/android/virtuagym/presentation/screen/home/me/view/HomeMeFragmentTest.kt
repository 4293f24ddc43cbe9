/*
 * Tests the Me tab of HomeActivity against a local MockWebServer, with prefs for user 7 in club 3,
 * a stored club and two stored notifications. openMeTab sets all of this up, starts the server and
 * taps the last tab, so a test calls it once; stopServer shuts the server down after each test.
 * The cards load off the main thread, so waitFor polls the main looper until a condition holds or
 * 30 s pass. The tests cover the toolbar title and unread badge, the profile and club header with
 * its links, the avatar upload through the gallery picker, and the achievement card.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.features.achievements.domain.db.achievementdefinition.operation.ReplaceAchievementDefinition
import velrato.android.features.achievements.domain.db.achievementinstance.operation.ReplaceAchievementInstance
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.domain.model.notification.Notification
import velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

/** The Me tab, opened from the home shell: its header and cards (the credits card: HomeMeProductsCardTest). */
@RunWith(RobolectricTestRunner::class)
class HomeMeFragmentTest {

    /** The backend, on this machine: an empty stream (the count comes from the stored notifications) and the image upload. */
    private val server = MockWebServer().apply {
        // The stream path gets an empty list, any path ending in /image gets an uploaded filename,
        // and every other request gets a 404.
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.requestUrl!!.encodedPath == "/api/v1/user/7/socialupdate") MockResponse().setBody("""{"result":[]}""")
                else if (request.requestUrl!!.encodedPath.endsWith("/image")) MockResponse().setBody("""{"result":{"filename":"avatar-7.jpg"}}""")
                else MockResponse().setResponseCode(404)
        }
    }

    @After
    fun stopServer() = server.shutdown()

    /** Logs user 7 ("Ann Berg") in with club 3, opens the home shell and taps its last tab, Me. */
    private fun openMeTab(): HomeActivity {
        // The server is started here and not in a @Before, so each test calls openMeTab exactly
        // once, after setting any extra prefs it needs.
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putString("profile.fullname", "Ann Berg")
        VelratoAppBase.prefs.putLong("profile.primary_club", 3)
        storeClubs(3L to "Harbour Gym")
        VelratoAppBase.prefs.putBoolean("feature.enable_schedule", true)
        VelratoAppBase.prefs.putBoolean("feature.enable_community", true)
        // Both notifications are stored one and two minutes before now; the badge test expects
        // both counted, giving "2".
        val now = System.currentTimeMillis()
        runBlocking {
            ReplaceNotifications(listOf(
                Notification("n-1", "New club challenge", null, null, Timestamp(now - 60_000)),
                Notification("n-2", "Bob liked your post", null, null, Timestamp(now - 120_000)))).execute()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.findViewById<AHBottomNavigation>(R.id.bottom_navigation)
        // Checks that the last tab is Me before clicking it, so a different tab order fails here
        // and not later.
        assertEquals(home.getString(R.string.me), tabs.getItem(tabs.itemsCount - 1).getTitle(home))
        tabs.getViewAtPosition(tabs.itemsCount - 1).performClick()
        return home
    }

    /** The cards read on an io thread and show on the main looper; [frameMillis] lets lists lay out. */
    private fun waitFor(frameMillis: Long = 0, condition: () -> Boolean) {
        // Polls for at most 30 s; after that the loop just ends and the caller's following
        // assertion reports the failure.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor moves the main looper's clock by frameMillis (0 runs only tasks already
            // due), and the sleep gives background threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(frameMillis, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    @Test
    fun meTabShowsItsTitleAndItsHeaderCountsTheUnreadNotifications() {
        val home = openMeTab()
        // The toolbar under the status bar shows the title, and keeps its height when the tab is tapped again.
        val bar = home.supportFragmentManager.fragments.first { it is HomeMeFragment }.requireView().findViewById<ViewGroup>(R.id.toolbar)
        // height >= lineHeight shows that the title has room for at least one line of text.
        assertTrue(bar.children.any { it is TextView && it.text == home.getString(R.string.me) && it.height >= it.lineHeight })
        val height = bar.height
        // Taps the already selected Me tab again; after idling, the toolbar height must be
        // unchanged.
        home.findViewById<AHBottomNavigation>(R.id.bottom_navigation).let { it.getViewAtPosition(it.itemsCount - 1).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(height, bar.height)
        fun badge() = home.findViewById<TextView>(R.id.unread_badge)
        // The count arrives asynchronously, so the test waits for "2" before asserting its text
        // and visibility.
        waitFor { badge()?.text?.toString() == "2" }
        assertEquals("2", badge().text.toString())
        assertTrue(badge().isShown)
    }

    @Test
    fun meTabShowsUserAndClubAndItsCardsOpenClubDetailAndConnections() {
        val home = openMeTab()
        val club = home.findViewById<View>(R.id.club_account_view)
        fun clubName() = club.findViewById<TextView>(R.id.club_name)
        waitFor { clubName()?.text?.toString() == "Harbour Gym" }
        assertEquals("Ann Berg", home.findViewById<View>(R.id.me_profile_header).findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Harbour Gym", clubName().text.toString())

        // Drains the intents started during setup, so the next nextStartedActivity is the one from
        // the click below.
        while (shadowOf(home).nextStartedActivity != null) {}
        club.findViewById<View>(R.id.club_details_container).performClick()
        assertEquals(ClubDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        val devices = home.findViewById<View>(R.id.devices_and_connections_widget)
        assertTrue(devices.isShown)
        devices.findViewById<View>(R.id.top_button).performClick()
        assertEquals(ConnectionOverviewActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun headerShowsTheClubBadgeOfAClubMember() {
        val header = openMeTab().findViewById<View>(R.id.me_profile_header)
        waitFor { header.findViewById<TextView>(R.id.name).text.toString() == "Ann Berg" }
        assertTrue(header.findViewById<View>(R.id.club_badge).isShown)
    }

    @Test
    fun avatarPickedFromTheGalleryIsUploaded() {
        val home = openMeTab()
        val picked = Uri.parse("content://media/external/images/media/5")
        // A 40×40 PNG is served as the content of the picked uri, so the screen has real image
        // bytes to read.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(home.contentResolver).registerInputStreamSupplier(picked) { ByteArrayInputStream(png) }
        // Tapping the avatar opens an options dialog; item 1 is clicked, and the next assertion
        // requires it to start an ACTION_PICK intent.
        home.findViewById<View>(R.id.me_profile_header).findViewById<View>(R.id.avatar).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val options = ShadowDialog.getLatestDialog() as AlertDialog
        options.listView.performItemClick(null, 1, 1L)
        shadowOf(Looper.getMainLooper()).idle()
        val gallery = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, gallery.action)
        // Hands the picked uri back as a RESULT_OK result to the pick request.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))

        // takeRequest returns null after 30 s without a request; earlier requests such as the
        // stream are skipped until the upload to a path ending in /image arrives.
        var upload = server.takeRequest(30, TimeUnit.SECONDS)
        while (upload != null && !upload.requestUrl!!.encodedPath.endsWith("/image")) upload = server.takeRequest(30, TimeUnit.SECONDS)
        assertEquals("POST", upload!!.method)
        // The upload body is JSON whose "image" field must not be empty.
        assertTrue(JSONObject(upload.body.readUtf8()).getString("image").isNotEmpty())
        // Lets the main looper handle the upload's answer before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun achievementCardShowsAnAchievementInProgressOnce() {
        // These prefs are written before openMeTab, which sets other keys but not these.
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putBoolean("feature.enable_progress_tracker", true)
        val names = listOf("First Run", "Ten Runs", "Marathon", "Early Bird")
        runBlocking {
            // mapIndexed gives the definitions ids 1 to 4, which the instances below refer to.
            ReplaceAchievementDefinition(names.mapIndexed { i, name -> AchievementDefinition(i + 1L, name, "a$i", "t", false, 10, null, "Done!", "Keep going") }).execute()
            // The first is achieved, the second in progress, the others locked.
            ReplaceAchievementInstance(listOf(AchievementInstance(1, 100, false, Timestamp.now().plusDays(-2), true), AchievementInstance(2, 40, false, Timestamp(0), false),
                AchievementInstance(3, 0, false, Timestamp(0), false), AchievementInstance(4, 0, false, Timestamp(0), false))).execute()
        }
        val home = openMeTab()
        val items = home.findViewById<ViewGroup>(R.id.achievement_card).findViewById<ViewGroup>(R.id.achievements)
        fun shown() = items.children.filter { it.visibility == View.VISIBLE }.map { it.findViewById<TextView>(R.id.achievement_name).text.toString() }.toList()
        // Waits until four items are visible; comparing the sorted lists of the four different
        // names then shows each achievement, the one in progress included, exactly once.
        waitFor { shown().size == 4 }
        assertEquals(names.sorted(), shown().sorted())
    }
}
