/*
 * Deletes every row of bodymetricdef, since the null where clause places no condition on the
 * delete.
 */
package velrato.android.common.domain.db.bodymetricdefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllBodyMetricDefinitions : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("bodymetricdef", null, null)
}
