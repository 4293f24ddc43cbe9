/*
 * Deletes every row of club_feature, since the where clause is null.
 */
package velrato.android.common.domain.db.clubfeatures.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllClubFeatures : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("club_feature", null, null)
}
