/*
 * Runs the SQL text of a query built by SqlQueryBuilder, with no bound arguments, and yields its
 * Cursor; the class is open for subclasses.
 */
package velrato.android.common.data.db.operation

import android.database.Cursor
import velrato.android.common.data.db.SqlQueryBuilder

open class SelectDatabaseOperation(val query: SqlQueryBuilder.SqlQuery) : AsyncDatabaseOperation<Cursor>() {

    override fun compute(): Cursor = database.rawQuery(query.sql, null)
}
