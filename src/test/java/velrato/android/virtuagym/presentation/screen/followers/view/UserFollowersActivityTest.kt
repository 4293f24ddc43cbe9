/*
 * Logs in through AppRun and serves two followers for user 40. It opens UserFollowersActivity with
 * user 40 as EXTRA_REMOTE_GROUP_ID and checks the query of the first followers request and the
 * names shown. It then taps the first row and expects the profile of follower 41 to be started.
 */
package velrato.android.virtuagym.presentation.screen.followers.view

import android.content.Intent
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.start.AppRun

// A profile's followers are listed from the server, each row shown; tapping one opens that user's profile.
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class UserFollowersActivityTest {

    private val run = AppRun()

    @After
    fun close() = run.close()

    @Test
    fun listsTheFollowersTheServerReturnsForTheProfileAndOpensOne() {
        run.logIn()
        // The reply is registered before the screen opens, so the first followers request already
        // gets it.
        run.answers["GET /api/v1/user/40/followers"] = MockResponse().setBody("""{"result":[{"id":41,"name":"Lars Berg"},{"id":42,"name":"Mia Chen"}]}""")
        // As the profile header's followers count opens it (UserProfileHeaderClickListener).
        run.open(Intent(run.app, UserFollowersActivity::class.java).putExtra(UserFollowersActivity.EXTRA_REMOTE_GROUP_ID, 40))

        // Here requested yields pairs whose first element is the recorded request. The first page
        // is asked for with offset 1 and limit 30.
        assertEquals("offset=1&limit=30", run.requested("GET", "/api/v1/user/40/followers").first().first.requestUrl!!.query)
        assertTrue(run.texts().toString(), run.texts().containsAll(listOf("Lars Berg", "Mia Chen")))

        // Acts on the "root" view of row 0, which holds the first follower, Lars Berg (id 41).
        run.row("list", 0, "root")

        assertEquals(UserProfileActivity::class.java.name, run.started.last().component!!.className)
        // The default of 0 makes a missing user id extra fail the check against 41.
        assertEquals(41, run.started.last().getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0))
    }
}
