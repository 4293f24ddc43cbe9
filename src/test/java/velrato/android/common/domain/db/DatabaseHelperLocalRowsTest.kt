/*
 * Checks two DatabaseHelper calls on a real database file: getLastLocalId and deleteLocal. The
 * anonymous helper declares no tables. The test creates its own habit table, fills it with clean
 * and dirty rows, and then looks at which rows a bounded delete leaves.
 */
package velrato.android.common.domain.db

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.prefs.VelratoPrefs

/** The local-row bookkeeping that the paged syncs (movetolibrary.SyncTask) rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseHelperLocalRowsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * With no tables declared, the habit table made by the test is the only one in play.
     */
    private val helper = object : DatabaseHelper(context, "local_rows.db", 1) {
        override val tables = listOf<DatabaseTable>()
        override fun getTablesForVersion(db: SQLiteDatabase, version: Int) = listOf<DatabaseTable>()
    }

    @Before
    fun setUp() {
        VelratoAppBase.prefs = VelratoPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE), "key")
    }

    @After
    fun close() = helper.close()

    @Test
    fun lastLocalIdIsTheHighestRowIdAndCleanRowsUpToAnIdAreDeleted() {
        val db = helper.writableDatabase
        db.execSQL("create table habit (_id integer primary key autoincrement, dirty integer not null)")
        // An empty table reports 0 as its last local id.
        assertEquals(0L, helper.getLastLocalId("habit"))
        // The dirty flags 0, 1, 0, 0 give rows 1 to 4, and only row 2 is dirty.
        listOf(0, 1, 0, 0).forEach { db.insert("habit", null, ContentValues().apply { put("dirty", it) }) }
        assertEquals(4L, helper.getLastLocalId("habit"))

        // The bound is inclusive: clean row 3 is deleted along with row 1.
        helper.deleteLocal("habit", 3)

        // Rows 1 and 3 are old and clean; row 2 holds a local change and row 4 came after the request.
        val left = db.rawQuery("select _id from habit order by _id", null).use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.toList() }
        assertEquals(listOf(2L, 4L), left)
    }
}
