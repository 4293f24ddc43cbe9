/*
 * Runs the logged-in app through AppRun with its "access-community" setup, opens the Community tab
 * and checks what the server is asked for and what is shown. One test checks the groups request,
 * the shown texts and the content parameter sent after the stream type changes. The other two
 * check a like: its PUT request with no toast, and a second tap turning the like icon off again.
 * JUnit builds a fresh instance per test, so each test gets its own run, closed in close().
 */
package velrato.android.virtuagym.presentation.screen.home.community.view

import android.view.View
import android.widget.Spinner
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.start.AppRun

/** The community tab asks for the joined groups and shows them over the server's stream; the picked stream type reloads it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class HomeCommunityFragmentTest {

    private val run = AppRun("access-community")

    @After
    fun close() = run.close()

    @Test
    fun showsTheJoinedGroupsAndTheStreamOfThePickedType() {
        run.logIn()
        run.clickText("Community")

        assertTrue(run.requested("GET", "/api/v1/user/7/group").isNotEmpty())
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Runners", "Lifters", "Bo Park", "Morning run done")))
        // Picks the selector's last entry; the request that follows must carry content=you.
        run.step { (run.view("content_type_selector") as Spinner).let { it.setSelection(it.count - 1) } }
        assertTrue(run.texts().contains("Morning run done"))
        // last() takes the newest socialupdate request, the one sent after the selection changed.
        assertEquals("you", run.requested("GET", "/api/v1/user/7/socialupdate").last().first.requestUrl!!.queryParameter("content"))
    }

    @Test
    fun aLikeThatTheServerTakesShowsNoError() {
        run.logIn()
        run.clickText("Community")
        // The PUT is answered with an empty result, so the like succeeds; no toast afterwards
        // means no error was shown.
        run.answers["PUT /api/v1/socialupdate/901/like"] = MockResponse().setBody("""{"result":[]}""")
        run.click("like_touch_area")

        assertEquals(1, run.requested("PUT", "/api/v1/socialupdate/901/like").size)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anItemLikedAndUnlikedShowsTheLikeIconOffAgain() {
        run.logIn()
        run.clickText("Community")
        run.answers["PUT /api/v1/socialupdate/901/like"] = MockResponse().setBody("""{"result":[]}""")
        run.click("like_touch_area")
        // The second tap on the same area unlikes the item.
        run.click("like_touch_area")

        // Walks up through the like area's parents to the first one holding state_liked, the
        // item's row; first throws if no ancestor holds it.
        val row = generateSequence(run.view("like_touch_area")) { it.parent as? View }.first { it.findViewById<View>(run.id("state_liked")) != null }
        // A scaleX of 0 means the liked icon is hidden again.
        assertEquals(0f, row.findViewById<View>(run.id("state_liked")).scaleX)
    }
}
