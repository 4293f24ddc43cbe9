/*
 * Deletes all rows of the member permission table through a one-off database transaction.
 */
package velrato.android.coaching.domain.db.permission

import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import javax.inject.Inject

class MemberPermissionsDataMapper @Inject constructor() : DataMapper() {

    /**
     * Suspends until done and returns the number of rows deleted.
     */
    suspend fun deleteAll(): Int = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int = database.delete(MemberPermissionsTable.NAME, null, null)
    }.execute()
}
