/*
 * Deletes the club_member rows of one user, matched on user_id.
 */
package velrato.android.common.domain.db.clubmember.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.user.User

class DeleteClubMembersByUserId(val user: User) : AsyncDatabaseTransaction() {

    /**
     * The user's id is bound as text to the ? placeholder, and the result is the number of rows
     * removed.
     */
    override fun executeTransaction() = database.delete("club_member", "user_id = ?", arrayOf(user.id.toString()))
}
