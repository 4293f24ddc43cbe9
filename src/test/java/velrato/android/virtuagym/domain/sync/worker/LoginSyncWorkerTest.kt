/*
 * Runs the login sync against canned replies for the user, club, notification and activity
 * endpoints, then checks what reached the preferences and database and the order of the requests.
 * The base class answers every other path with a 404. The data-set endpoints listed at the end
 * therefore get nothing back, yet the sync is expected to succeed.
 */
package velrato.android.virtuagym.domain.sync.worker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.VelratoAppBase

/** The sync after log in fetches the user, then the club, then the user's data, and stores what the replies hold. */
@RunWith(RobolectricTestRunner::class)
class LoginSyncWorkerTest : SyncWorkerTestBase() {

    @Test
    fun loginSyncStoresTheUserTheClubAndTheUsersData() {
        // Sets up user 7 in club 3 with member id 70. The club and club_member rows asserted below
        // come only from these two replies.
        answerUserAndClub()
        // Keyed by path alone, so any query the sync appends still matches this reply.
        replies["/api/v1/user/current/notification"] = """{"result":[{"push_notification_guid":"n1","notification_text":"Welcome","timestamp":1700000000}]}"""
        replies["/api/v1/activity"] = """{"result":[{"act_inst_id":501,"act_id":12,"timestamp":1700000000,"timestamp_edit":1700000000,"done":1}],"result_count":1}"""

        // runSync enqueues the work as the app does and polls WorkManager for up to 20 seconds. If
        // the state is not SUCCEEDED, assertSucceeded prints the worker's output data.
        assertSucceeded(runSync(FitnessSyncWorkerType.LOGIN_SYNC.type))

        assertEquals("Ann", VelratoAppBase.prefs.getString("profile.firstname"))
        assertEquals(listOf("Gym One"), column("select name from club where id = 3"))
        assertEquals(listOf("70"), column("select member_id from club_member where club_id = 3"))
        assertEquals(listOf("Welcome"), column("select notification_text from notification"))
        // The reply's act_id 12 is stored as actdefid on the row whose actinstid is the reply's
        // act_inst_id, 501.
        assertEquals(listOf("12"), column("select actdefid from actinst where actinstid = 501"))
        // User first, club second, then the member's data sets.
        val paths = paths()
        // Only the first two requests have a fixed order; the rest are checked as a set. The 7 in
        // the event path is the user id the base class puts in profile.userid.
        assertEquals(listOf("GET /api/v1/user/current", "GET /api/v0/club"), paths.take(2))
        assertTrue(paths.toString(), paths.containsAll(listOf("GET /api/v1/user/7/event", "GET /api/v1/activity/definition",
            "GET /api/v1/plan/mine", "GET /api/v1/plan/instance", "GET /api/v1/bodymetric/definition", "GET /api/v1/bodymetric",
            "GET /api/v1/foodplan", "GET /api/v1/user/current/settings")))
    }
}
