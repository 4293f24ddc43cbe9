/*
 * Runs one raw SQL string as a query with no bound arguments and yields the resulting Cursor.
 */
package velrato.android.common.data.db.operation

import android.database.Cursor

class RawDatabaseOperation(val sql: String) : AsyncDatabaseOperation<Cursor>() {

    override fun compute(): Cursor = database.rawQuery(sql, null)
}
