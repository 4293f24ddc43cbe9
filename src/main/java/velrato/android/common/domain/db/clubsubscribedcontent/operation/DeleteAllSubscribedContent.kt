/*
 * Empties the club_subscribed_content table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.clubsubscribedcontent.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllSubscribedContent : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("club_subscribed_content", null, null)
}
