/*
 * Extends SyncWorkerTestBase and uses its helpers to insert activities, set reply bodies keyed by
 * request, run a worker type and read the recorded requests and database columns. The dirty sync
 * test runs the sync twice: first with no food tracker package installed, expecting no PUT, then
 * after installing "velrato.virtuagym.foodtracker" through the shadow package manager. The
 * challenge update test sends a dirty activity that already has a remote id.
 */
package velrato.android.virtuagym.domain.sync.worker

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.data.unit.Timestamp

/** The send of changed activities and the challenge update (the activity sync itself: SyncsFromTheAppTest). */
@RunWith(RobolectricTestRunner::class)
class ActivitySyncWorkersTest : SyncWorkerTestBase() {

    /**
     * A fixed epoch time (1_700_000_000_000 ms) keeps the workout day independent of the current
     * time.
     */
    private val workoutDay = Timestamp.fromMillis(1_700_000_000_000L)

    @Test
    fun dirtySyncSendsChangedActivitiesOnlyWhenTheFoodTrackerOrCoachClubsAskForIt() {
        // The null first argument leaves the activity without a remote id, so it is sent with a
        // PUT to the collection path.
        val activity = insertActivity(null, 12L, workoutDay)
        replies["PUT /api/v1/activity"] = """{"result":{"act_inst_id":900}}"""

        // This first run must succeed even though it sends nothing.
        assertSucceeded(runSync(FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type))
        assertTrue(requested("PUT", "/api/v1/activity").isEmpty())

        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "velrato.virtuagym.foodtracker" })
        assertSucceeded(runSync(FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type))

        assertTrue(bodyOf(requested("PUT", "/api/v1/activity").single()).contains("\"act_id\":12"))
        // After the PUT, the row gets remote id 900 from the reply and dirty 0.
        assertEquals(listOf("900"), column("select actinstid from actinst where dirty = 0 and _id = ?", activity.localId.toString()))
    }

    @Test
    fun challengeUpdateSendsTheChangedActivity() {
        val done = insertActivity(501L, 12L, workoutDay, dirty = true)
        // The row already has remote id 501, so the PUT goes to /api/v1/activity/501.
        replies["PUT /api/v1/activity/501"] = """{"result":{"act_inst_id":501}}"""

        assertSucceeded(runSync(FitnessSyncWorkerType.CHALLENGE_UPDATE_SYNC.type))

        assertTrue(bodyOf(requested("PUT", "/api/v1/activity/501").single()).contains("\"act_id\":12"))
        // A successful send clears the dirty flag to 0.
        assertEquals(listOf("0"), column("select dirty from actinst where _id = ?", done.localId.toString()))
    }
}
