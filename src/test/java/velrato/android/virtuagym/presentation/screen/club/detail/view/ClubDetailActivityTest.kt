/*
 * Runs the app through AppRun with the clubs-two replies. Two tests open club 5's detail the way
 * the finder does, then switch the user and club replies to their joined versions. After pressing
 * add, they check the PUT, the stored primary club and the hidden button. The third test opens the
 * member's own club from the Me tab.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view

import android.content.Intent
import android.view.View
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.settings.profile.view.AccountSettingsActivity
import velrato.android.virtuagym.start.AppRun
import java.io.File

// A club found in the club finder is added to the member's clubs; after the club sync the app switches to it.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ClubDetailActivityTest {

    private val run = AppRun("clubs-two")

    @After
    fun close() = run.close()

    /** The server's reply at [path] once the club is added. */
    private fun joined(path: String) =
        MockResponse().setBody(File(System.getProperty("start.root", ".."), "src/test/resources/replies/clubs-joined/GET$path.json").readText())

    /** Logs in and opens club 5 as the finder opens a club of its list (ClubFinderActivityAction) or its marker. */
    private fun openFinderClub() {
        run.logIn()
        // The contact carries club id 5 and the name Fit Five, which the assertions on the stored
        // club name expect.
        val club = ClubDetailItem(5L, ClubContactItem(5L, "Fit Five", null, null, "info@club5.example", null, null, null, false), null, null, null)
        // The whole item goes in the extra_club_id extra, with enabled set to false first, and the
        // finder flag is set as well.
        run.open(Intent(run.app, ClubDetailActivity::class.java).putExtra("extra_club_id", club.apply { enabled = false })
            .putExtra(ClubDetailActivity.EXTRA_IS_FROM_CLUB_FINDER, true))
        // The replies are switched only after the screen has opened. Its first load therefore gets
        // the original replies, and only the requests made after adding the club get the joined
        // ones.
        listOf("/api/v1/user/current", "/api/v0/club").forEach { run.answers["GET $it"] = joined(it) }
    }

    @Test
    fun addedClubIsSyncedAndBecomesCurrent() {
        openFinderClub()

        run.click("add_club_button")

        // Exactly one PUT adds user 7 to club 5.
        assertEquals(1, run.requested("PUT", "/api/v1/user/7/club/5").size)
        assertEquals(5L, VelratoAppBase.prefs.primaryClubId)
        assertEquals("Fit Five", VelratoAppBase.prefs.getString("primary_club.name"))
        // The button is looked up on the screen currently shown, which is still the club detail.
        assertEquals(View.GONE, run.shown.findViewById<View>(run.id("add_club_button")).visibility)
    }

    @Test
    fun aClubIsAddedAfterTheUserCameBackToItsDetail() {
        openFinderClub()
        // Covering the detail with another screen and coming back makes the add happen after a
        // pause and resume.
        run.open(Intent(run.app, AccountSettingsActivity::class.java))
        run.back()

        run.click("add_club_button")

        assertEquals(5L, VelratoAppBase.prefs.primaryClubId)
        assertEquals(View.GONE, run.shown.findViewById<View>(run.id("add_club_button")).visibility)
    }

    /**
     * Does not use the finder; the detail opens from the Me tab's club container.
     */
    @Test
    fun theMembersClubShowsItsOpeningHoursAndServices() {
        run.logIn()
        run.clickText("Me")

        run.click("club_details_container")

        // The list of texts is the failure message, so a failure shows what the screen actually
        // held.
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Closed on holidays", "Sauna")))
    }
}
