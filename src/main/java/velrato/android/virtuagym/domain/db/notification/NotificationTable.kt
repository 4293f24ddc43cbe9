/*
 * Creates the notification table schema, which NotificationRepository queries by its viewed
 * column. The table name lives in the companion, so the queries and this definition share one
 * value.
 */
package velrato.android.virtuagym.domain.db.notification

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class NotificationTable : DatabaseTable {
    override fun onCreate(database: SQLiteDatabase) {
        // push_notification_guid is NOT NULL and UNIQUE, so inserting a second row with the same
        // guid fails. indexed() is called after that column and again after timestamp and dirty.
        DatabaseUtils.createTable(database, TABLE_NAME)
                .columnWithConstraints("push_notification_guid", TYPE.TEXT, CONSTRAINT.NOTNULL, CONSTRAINT.UNIQUE)
                .indexed()
                .column("notification_text", TYPE.TEXT)
                .column("notification_image", TYPE.TEXT)
                .column("deeplink", TYPE.TEXT)
                .column("viewed", TYPE.INTEGER)
                .column("clicked", TYPE.INTEGER)
                .column("timestamp", TYPE.INTEGER)
                .indexed()
                .column("dirty", TYPE.INTEGER)
                .indexed()
                .column("deleted", TYPE.INTEGER).create()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {}

    companion object {
        const val TABLE_NAME = "notification"
    }
}
