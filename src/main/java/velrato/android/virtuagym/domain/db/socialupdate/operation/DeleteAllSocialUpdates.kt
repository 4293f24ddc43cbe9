/*
 * Empties the socialupdate table.
 */
package velrato.android.virtuagym.domain.db.socialupdate.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllSocialUpdates : AsyncDatabaseTransaction() {
    /**
     * No where clause, so every row goes; returns the count deleted.
     */
    override fun executeTransaction() = database.delete("socialupdate", null, null)
}
