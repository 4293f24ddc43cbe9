package velrato.android.activity_core.domain.sync.elralor.send

import android.content.ContentValues
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.domain.sync.worker.SyncWorkerTestBase

/**
 * Which of the user's workout plans a send uploads: new plans with days (created), changed plans (created anew, then
 * the old one deleted), deleted plans (deleted on the server, then here); new plans without activities stay.
 */
@RunWith(RobolectricTestRunner::class)
class PlanDefinitionSendRulesTest : SyncWorkerTestBase() {

    private fun plan(name: String, remoteId: Long?, deleted: Boolean = false): Long = db.insert("plan", null, ContentValues().apply {
        put("planid", remoteId); put("name", name); put("difficulty", 1); put("descr", ""); put("repeat", 0); put("pro", 0)
        put("perweek", 3); put("dirty", 1); put("deleted", if (deleted) 1 else 0); put("modified", 0)
    })

    @Test
    fun eachKindOfChangedPlanIsSentByItsRule() {
        val created = plan("New legs", null)
        val empty = plan("Empty", null)
        val changed = plan("Changed arms", 50L)
        val dropped = plan("Dropped", 60L, deleted = true)
        val createdDay = insertActivity(null, 12L, null, planLocalId = created)
        insertActivity(null, 13L, null, planLocalId = changed)
        // The server gives each created plan its own id: 900 for "New legs", 950 for "Changed arms".
        answers["PUT /api/v1/plan"] = { body ->
            val id = if (JSONObject(body).getString("name") == "New legs") 900 else 950
            """{"result":{"plan_id":$id,"act_ids":[[${id + 1}]]}}"""
        }
        replies["DELETE /api/v1/plan/50"] = "{}"
        replies["DELETE /api/v1/plan/60"] = "{}"

        assertSucceeded(runSync(FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type))

        assertEquals(setOf("New legs", "Changed arms"), requested("PUT", "/api/v1/plan").map { JSONObject(bodyOf(it)).getString("name") }.toSet())
        assertEquals(setOf("DELETE /api/v1/plan/50", "DELETE /api/v1/plan/60"), paths().filter { it.startsWith("DELETE") }.toSet())
        assertEquals(listOf("900"), column("select planid from plan where dirty = 0 and _id = ?", created.toString()))
        assertEquals(listOf("901"), column("select actinstid from actinst where _id = ?", createdDay.localId.toString()))
        assertEquals(listOf(null), column("select planid from plan where dirty = 1 and _id = ?", empty.toString()))
        assertEquals(emptyList<String>(), column("select name from plan where _id = ?", dropped.toString()))
    }
}
