package velrato.android.virtuagym.presentation.screen.challenge.overview.view

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard
import velrato.android.virtuagym.start.AppRun

/** The challenges of the member's club are searched for from the Explore tab's challenge card; one of them is opened and joined. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class ChallengeOverviewActivityTest {

    private val run = AppRun("clubid-challenges")
    @After fun close() = run.close()

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

    private fun openChallengeOverview() {
        run.logIn()
        run.clickText("Explore")
        run.step { run.shown.window.decorView.descendants().filterIsInstance<ChallengeCard>().single().findViewById<View>(run.id("top_button")).performClick() }
    }

    @Test
    fun searchAsksForTheMembersClubsChallengesAndOneIsJoined() {
        openChallengeOverview()

        run.type("search_bar", "spring")
        val search = run.requested("GET", "/api/v1/challenge").last().first.requestUrl!!
        assertEquals("spring" to "3", search.queryParameter("query") to search.queryParameter("club_id"))

        run.clickText("Spring steps")
        // The Info tab shows the participants and the end date, side by side in its header row, above the labelled description.
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Participants", "12", "Ends", "Jan 1", "Description")))
        run.click("join_challenge_button")
        val join = run.requested("PUT", "/api/v1/challenge/5/join").single()
        assertEquals("7", join.first.requestUrl!!.queryParameter("user_id"))
        assertEquals(1, JSONObject(join.second).getInt("join"))
    }

    @Test
    fun theListAsksForItsNextPageByPageNumber() {
        openChallengeOverview()

        val pages = run.requested("GET", "/api/v1/challenge").map { it.first.requestUrl!!.queryParameter("page") }
        assertTrue(pages.toString(), pages.contains("2"))
    }

    @Test
    fun theLeaderboardTabRanksTheChallengesMembers() {
        openChallengeOverview()
        run.type("search_bar", "spring")
        run.clickText("Spring steps")
        // The challenge's name is toolbar_title's; the toolbar draws no title of its own (such as the app's name).
        assertEquals("", (run.view("toolbar") as Toolbar).title?.toString().orEmpty())

        run.clickText("Leaderboard")

        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("1.", "Kim Diaz", "12000 steps", "2.", "Ann Lee", "9000 steps")))
    }
}
