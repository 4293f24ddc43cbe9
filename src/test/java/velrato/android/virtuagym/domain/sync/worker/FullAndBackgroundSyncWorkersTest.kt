/*
 * runFetchingSync is shared by the fetching tests. It answers the user, club and one-activity
 * calls, runs the given type, and checks that club 3 and activity 501 were stored. It also checks
 * that user then club were requested first and that the activity, plan and notification fetches
 * happened, then returns the request list for further checks. The to-background test stores a
 * device registration and an unsent activity, then expects one activity PUT and one registration
 * POST, with both remote ids stored.
 */
package velrato.android.virtuagym.domain.sync.worker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.fcm.deviceregistration.DeviceRegistrationDataMapper
import velrato.android.virtuagym.domain.model.fcm.deviceregistration.DeviceRegistration

/** The sync when the app comes back and the send when it goes to the background (the full sync: SyncsFromTheAppTest). */
@RunWith(RobolectricTestRunner::class)
class FullAndBackgroundSyncWorkersTest : SyncWorkerTestBase() {

    private fun runFetchingSync(type: FitnessSyncWorkerType): List<String> {
        answerUserAndClub()
        // One activity, 501 for definition 12, with its timestamps in epoch seconds.
        replies["/api/v1/activity"] = """{"result":[{"act_inst_id":501,"act_id":12,"timestamp":1700000000,"timestamp_edit":1700000000}],"result_count":1}"""

        assertSucceeded(runSync(type.type))

        assertEquals(listOf("Gym One"), column("select name from club where id = 3"))
        assertEquals(listOf("12"), column("select actdefid from actinst where actinstid = 501"))
        // Passing run.toString() as the message prints the whole request list on failure. After
        // the first two requests, containsAll ignores order.
        val run = paths()
        assertEquals(run.toString(), listOf("GET /api/v1/user/current", "GET /api/v0/club"), run.take(2))
        assertTrue(run.toString(), run.containsAll(listOf("GET /api/v1/activity", "GET /api/v1/plan/mine", "GET /api/v1/user/current/notification")))
        return run
    }

    @Test
    fun fromBackgroundSyncFetchesTheSameButNotTheBodyMetricDefinitions() {
        // Only the absence of the body metric definition fetch is checked here; the shared checks
        // cover everything else.
        assertFalse(runFetchingSync(FitnessSyncWorkerType.FROM_BACKGROUND_SYNC).contains("GET /api/v1/bodymetric/definition"))
    }

    @Test
    fun toBackgroundSyncSendsTheUnsentActivityAndTheDeviceRegistration() {
        // The registration has a token and a null guid; after the sync the guid should be "reg-1"
        // from the reply.
        DeviceRegistrationDataMapper().saveRegistration(DeviceRegistration("fcm-token", null))
        val activity = insertActivity(null, 12L, Timestamp.fromMillis(1_700_000_000_000L))
        replies["PUT /api/v1/activity"] = """{"result":{"act_inst_id":900}}"""
        replies["/api/v1/device_registration"] = """{"result":{"device_registration_guid":"reg-1"}}"""

        assertSucceeded(runSync(FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type))

        val post = requested("PUT", "/api/v1/activity").single()
        assertTrue(bodyOf(post), bodyOf(post).contains("\"act_id\":12"))
        // The unsent row takes remote id 900 from the PUT reply.
        assertEquals(listOf("900"), column("select actinstid from actinst where _id = ?", activity.localId.toString()))
        assertTrue(bodyOf(requested("POST", "/api/v1/device_registration").single()).contains("fcm-token"))
        assertEquals("reg-1", DeviceRegistrationDataMapper().getRegistration().remoteGuid)
        // Nothing is fetched when going to the background.
        assertTrue(requests.none { it.method == "GET" && it.requestUrl!!.encodedPath != "/api/v1/status" })
    }
}
