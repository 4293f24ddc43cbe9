/*
 * Deletes every row of club_member, since the where clause is null.
 */
package velrato.android.common.domain.db.clubmember.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllClubMembers : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("club_member", null, null)
}
