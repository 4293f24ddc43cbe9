/*
 * Empties the club table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.club.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllClubs : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("club", null, null)
}
