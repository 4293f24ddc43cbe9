package velrato.android.common.domain.db

import android.database.sqlite.SQLiteDatabase
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// The app start (Virtuagym) is not in the build yet.
@Config(application = android.app.Application::class)
class DatabaseUtilsTest {

    private val db = SQLiteDatabase.create(null)

    @After
    fun close() = db.close()

    @Test
    fun createdTableStoresRowsAndIndexesTheMarkedColumns() {
        DatabaseUtils.createTable(db, "goal")
            .idColumn()
            .columnWithConstraints("guid", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.UNIQUE)
            .column("user_id", DatabaseUtils.TYPE.INTEGER).indexed()
            .columnWithConstraints("deleted", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.DEFAULT_ZERO)
            .create()
        DatabaseUtils.addIndex(db, "goal", "guid", "deleted")

        db.execSQL("insert into goal (guid, user_id) values (?, ?)", arrayOf<Any>("g1", 7))
        db.rawQuery("select user_id, deleted from goal where guid = ?", arrayOf("g1")).use {
            it.moveToFirst()
            assertEquals(7, it.getInt(0))
            assertEquals(0, it.getInt(1))
        }
        assertArrayEquals(arrayOf("goal_idx0", "goal_idx1"), DatabaseUtils.getIndexNames(db, "goal"))
    }
}
