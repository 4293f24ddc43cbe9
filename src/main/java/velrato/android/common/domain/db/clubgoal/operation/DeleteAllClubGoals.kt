/*
 * Empties the club_goal table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.clubgoal.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllClubGoals : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("club_goal", null, null)
}
