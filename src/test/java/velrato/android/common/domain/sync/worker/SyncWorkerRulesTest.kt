/*
 * Runs sync workers through the shared test base and checks the state and reason each worker
 * leaves in its output. The base records the requested paths and lets a test set a reply body and
 * status code for each path. A refused run must fail with its reason before any request is sent,
 * while server errors only show after a request.
 */
package velrato.android.common.domain.sync.worker

import android.content.Context
import android.net.ConnectivityManager
import androidx.work.WorkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase

/** The checks every sync worker makes before and after its steps: network, spacing, server load and errors. */
@RunWith(RobolectricTestRunner::class)
class SyncWorkerRulesTest : SyncWorkerTestBase() {

    /**
     * A refused run fails, gives its reason in the output data and sends no request. If any
     * requests were sent, the recorded paths become the assertion message.
     */
    private fun assertRefused(info: WorkInfo, reason: String) {
        assertEquals(WorkInfo.State.FAILED, info.state)
        assertEquals(reason, info.outputData.getString("reason"))
        assertTrue(paths().toString(), requests.isEmpty())
    }

    @Test
    fun withoutNetworkOrWithinAMinuteOfAnUnfinishedStartNothingIsSent() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // The current network is kept so it can be restored after the no-network case.
        @Suppress("DEPRECATION") val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        assertRefused(runSync(FitnessSyncWorkerType.NOTIFICATION_SYNC.type), "no_network")

        connectivity.setActiveNetworkInfo(network)
        // A start time of now, with no later end stored, is what makes the next run fail with
        // time_limit.
        VelratoAppBase.prefs.putLong("timestamp_last_sync_started", Timestamp.now().millis)
        assertRefused(runSync(FitnessSyncWorkerType.NOTIFICATION_SYNC.type), "time_limit")
    }

    @Test
    fun aServerUnderHighLoadHoldsTheBackgroundSend() {
        replies["/api/v1/status"] = "{}"
        // A 503 from the status endpoint is read as high load. Only that one status GET is made,
        // and nothing is sent after it.
        codes["/api/v1/status"] = 503

        val info = runSync(FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type)

        assertEquals("high_load", info.outputData.getString("reason"))
        assertEquals(listOf("GET /api/v1/status"), paths())
    }

    @Test
    fun aServerErrorFailsTheSyncAndKeepsItsMessageWhileAClientErrorDoesNot() {
        replies["/api/v1/user/7/group"] = "down for maintenance"
        codes["/api/v1/user/7/group"] = 503

        val failed = runSync(FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type)

        assertEquals(WorkInfo.State.FAILED, failed.state)
        assertEquals("exception", failed.outputData.getString("reason"))
        assertTrue(VelratoAppBase.prefs.getString("latest_api_error", "").contains("down for maintenance"))
        // The failed run stored its end, so the next one is not held back; a 4xx reply ends it successfully.
        codes["/api/v1/user/7/group"] = 403
        assertSucceeded(runSync(FitnessSyncWorkerType.JOINED_GROUPS_SYNC.type))
    }
}
