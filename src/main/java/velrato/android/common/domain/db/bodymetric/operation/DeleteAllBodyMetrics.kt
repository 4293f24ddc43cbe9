/*
 * Empties the bodymetrics table, because a null where clause makes the delete match every row.
 */
package velrato.android.common.domain.db.bodymetric.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllBodyMetrics : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("bodymetrics", null, null)
}
