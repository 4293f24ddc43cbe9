package velrato.android.virtuagym.domain.db.notification.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.virtuagym.domain.db.notification.NotificationTable

/** Marks every unviewed notification as viewed; returns the number of rows changed. */
class MarkAllNotificationsViewed : AsyncDatabaseTransaction() {
    override fun executeTransaction() =
            database.update(NotificationTable.TABLE_NAME, ContentValues().apply { put("viewed", 1) }, "viewed = ?", arrayOf("0"))
}
