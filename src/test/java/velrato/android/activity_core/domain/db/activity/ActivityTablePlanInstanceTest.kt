/*
 * Tests the SQL condition returned by ActivityTable.getPlanInstanceFilter on an in-memory table
 * built by ActivityTable.onCreate. Rows are inserted with chosen plan-instance local and remote
 * ids, some of them null. The condition is then pasted into a query that returns the matching
 * definition ids in ascending order, so each test can compare them to a list.
 */
package velrato.android.activity_core.domain.db.activity

import android.app.Application
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityTablePlanInstanceTest {

    /**
     * create(null) makes a database that lives only in memory; closing it after each test means
     * every test starts with an empty table.
     */
    private val db = SQLiteDatabase.create(null).also { ActivityTable().onCreate(it) }

    @After
    fun close() = db.close()

    /**
     * Also fills the other columns each row needs with 0. A null id is stored as SQL NULL, and
     * insertOrThrow fails the test if the insert is rejected.
     */
    private fun insert(planInstanceLocalId: Long?, planInstanceRemoteId: Long?, definitionId: Long) {
        db.insertOrThrow("actinst", null, ContentValues().apply {
            put(ActivityTable.ACTIVITY_DEFINITION_ID, definitionId)
            put(ActivityTable.MODIFIED, 0)
            put(ActivityTable.SET_TYPE, 0)
            put(ActivityTable.LINKED_TO_NEXT_IN_ORDER, 0)
            put(ActivityTable.PLANINST_LOCAL_ID, planInstanceLocalId)
            put(ActivityTable.PLANINST_ID, planInstanceRemoteId)
        })
    }

    /**
     * Returns the actdefid of every row matching the condition, in ascending order.
     */
    private fun definitionsMatching(filter: String): List<Long> =
        db.rawQuery("select actdefid from actinst where $filter order by actdefid", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList()
        }

    @Test
    fun theActivitiesOfAPlannedWorkoutAreFoundByItsLocalOrItsRemoteId() {
        insert(5L, null, 1L)      // planned on this device, not sent yet
        insert(5L, 70L, 2L)       // sent, still carries the local id
        insert(null, 70L, 3L)     // downloaded from the backend
        insert(6L, 71L, 4L)       // another planned workout

        // Either id is enough: definition 1 matches by local id, 3 by remote id, 2 by both, and 4
        // by neither.
        assertEquals(listOf(1L, 2L, 3L), definitionsMatching(ActivityTable.getPlanInstanceFilter(5L, 70L)))
        // Without a remote id only the local id is compared, so the downloaded row 3 drops out.
        assertEquals(listOf(1L, 2L), definitionsMatching(ActivityTable.getPlanInstanceFilter(5L, null)))
    }

    @Test
    fun unsetIdsNeverMatchActivitiesWithoutAPlannedWorkout() {
        // A row whose ids are stored as 0, next to one whose ids are NULL.
        db.execSQL("insert into actinst (actdefid, modified, set_type, linked_to_next_in_order, planinst_local_id, planinstid) values (9, 0, 0, 0, 0, 0)")
        insert(null, null, 8L)

        // Ids of 0 match neither the row holding zeros nor the row holding NULLs, so 0 behaves as
        // unset.
        assertEquals(emptyList<Long>(), definitionsMatching(ActivityTable.getPlanInstanceFilter(0L, 0L)))
    }
}
