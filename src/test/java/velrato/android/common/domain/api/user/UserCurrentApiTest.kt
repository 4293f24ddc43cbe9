/*
 * Checks both sides of the current-user call. For the request, UserCurrentApiRequestGet builds a
 * relative URL from the last user sync time, the app package and the version name. For the reply,
 * UserCurrentApiResponseParser turns the result object into users. setUp installs prefs, sync
 * prefs and a stub app, which the request reads as globals.
 */
package velrato.android.common.domain.api.user

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.AppPackage
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.user.request.UserCurrentApiRequestGet
import velrato.android.common.domain.api.user.response.UserCurrentApiResponseParser
import velrato.android.common.domain.prefs.SyncPrefs
import velrato.android.common.domain.prefs.VelratoPrefs
import velrato.android.common.domain.sync.CommonSyncTimestampTracker

/**
 * The current-user call that log in and the user sync rest on: what it asks and how its reply is read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserCurrentApiTest {

    /**
     * The stub app only supplies a version name; its database throws, so any code that touches it
     * fails the test.
     */
    class VersionedApp : VelratoAppBase() {
        override val database: velrato.android.common.domain.db.DatabaseHelper get() = throw UnsupportedOperationException()
        override fun getVersionName() = "9.1"
    }

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE), "key")
        VelratoAppBase.syncPrefs = SyncPrefs(context.getSharedPreferences("test_sync", Context.MODE_PRIVATE))
        // The app_version of 9.1 in the URL comes from this stub.
        VelratoAppBase.instance = VersionedApp()
    }

    @Test
    fun asksOnlyForWhatChangedSinceTheLastUserSync() {
        // The sync time is stored in seconds and reappears unchanged as sync_from.
        CommonSyncTimestampTracker.setTimestamp(CommonSyncTimestampTracker.Options.USER, Timestamp.fromSeconds(1700000000L))

        val url = UserCurrentApiRequestGet(AppPackage("velrato.android.virtuagym.pro.lasalle45")).getUrl()

        // The URL has no host and no leading slash; it is relative to the API base.
        assertEquals("user/current?sync_from=1700000000&app_id=velrato.android.virtuagym.pro.lasalle45&app_version=9.1", url)
    }

    @Test
    fun readsTheUserOfTheReplyAndNoUserFromAnEmptyReply() {
        // trimMargin strips the leading | of each line, so the body is plain JSON.
        val body = """{"timestamp":1700000100,"result":{"id":42,"email":"ann@club.example","name":"ann","first_name":"Ann",
            |"last_name":"Lee","lang":"en","height":170,"weight":60.5,"weight_unit":"k","clubs":[3,4],"timestamp_edit":1700000000,
            |"club_members":[{"member_id":7,"club_id":3,"external_member_id":"A-1"}]}}""".trimMargin()

        // The arguments are status code, status text, body, method and path.
        val users = UserCurrentApiResponseParser().parse(ApiResponse(200, "OK", body, "GET", "user/current"))
        val noUsers = UserCurrentApiResponseParser().parse(ApiResponse(200, "OK", """{"timestamp":1}""", "GET", "user/current"))

        val user = users.single()
        assertEquals(42L, user.id)
        assertEquals("ann@club.example", user.email)
        assertEquals("Ann", user.firstName)
        // The reply's weight becomes weightCurrent.
        assertEquals(60.5f, user.weightCurrent)
        assertEquals(listOf(3, 4), user.clubs)
        // lastModified comes from timestamp_edit inside result, not from the outer timestamp
        // (1700000100).
        assertEquals(1700000000L, user.lastModified)
        assertEquals("A-1", user.clubMembers.single().externalMemberId)
        // A reply without a result object yields an empty list, not an error.
        assertTrue(noUsers.isEmpty())
    }
}
