/*
 * Checks that SqlQueryBuilder writes values into the SQL as escaped literals and that the queries
 * it builds run on a real SQLite table.
 */
package velrato.android.common.data.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velrato.android.common.domain.db.user.UserTable

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SqlQueryBuilderTest {

    @Test
    fun valuesAreWrittenAsEscapedLiteralsAndTheQueryRuns() {
        // SQLiteDatabase.create(null) opens a throwaway in-memory database.
        val db = SQLiteDatabase.create(null)
        UserTable().onCreate(db)
        // In SQL a quote is escaped by doubling it, so the stored name is O'Brien.
        db.execSQL("insert into user_info (user_id, user_displayname, user_avatar, is_online) values (1, 'O''Brien', 'a', 1), (2, 'x', 'b', 0)")

        val query = SqlQueryBuilder().select("user_id").from("user_info")
            .where("user_displayname").isEqualTo("O'Brien' OR 1=1 --")
            .build()
        // Every quote in the value is doubled, so the whole input, OR 1=1 and all, stays one
        // string literal.
        assertEquals("SELECT user_id FROM user_info WHERE user_displayname = 'O''Brien'' OR 1=1 --'", query.sql)
        // No name equals that literal, so no rows come back; if the OR were run, every row would.
        assertEquals(0, db.rawQuery(query.sql, null).use { it.count })

        // true is matched against the stored 1. Of ids 1 and 2 only user 1 is online, so one row
        // remains.
        val ids = SqlQueryBuilder().from("user_info").where("is_online").isEqualTo(true)
            .and("user_id").`in`(listOf(1L, 2L)).orderBy("user_id DESC").limit(5).build()
        db.rawQuery(ids.sql, null).use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(1, CursorHelper.getInt(it, "user_id"))
            // There is no select() call, yet user_displayname can be read, so the query returns
            // more than user_id.
            assertEquals("O'Brien", CursorHelper.getString(it, "user_displayname"))
        }
        db.close()
    }
}
