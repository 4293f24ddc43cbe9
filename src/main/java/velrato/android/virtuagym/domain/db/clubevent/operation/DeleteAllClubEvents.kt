/*
 * Empties the club_event table.
 */
package velrato.android.virtuagym.domain.db.clubevent.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllClubEvents : AsyncDatabaseTransaction() {
    /**
     * A null where clause matches every row; the result is the number deleted.
     */
    override fun executeTransaction() = database.delete("club_event", null, null)
}
