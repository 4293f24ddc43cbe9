/*
 * Defines the recent_search table schema. The companion constants hold the table and column names
 * that the repository and the delete operations use to build queries, so renaming a constant here
 * changes all of those queries together.
 */
package velrato.android.virtuagym.domain.db.recentsearch

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class RecentSearchTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        // Column types are written as DatabaseUtils.TYPE because the companion's own TYPE constant
        // shadows that name here.
        DatabaseUtils.createTable(database, TABLE_NAME)
                .column(CLUB_ID, DatabaseUtils.TYPE.INTEGER)
                    .indexed()
                .columnWithConstraints(TYPE, DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
                .column(LOCAL_ID, DatabaseUtils.TYPE.INTEGER)
                .column(REMOTE_ID, DatabaseUtils.TYPE.INTEGER)
                .column(IMAGE, DatabaseUtils.TYPE.TEXT)
                .column(TITLE, DatabaseUtils.TYPE.TEXT)
                .column(IS_PRO, DatabaseUtils.TYPE.INTEGER)
                .column(TIMESTAMP, DatabaseUtils.TYPE.INTEGER)
                .create()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {}

    companion object {
        const val TABLE_NAME = "recent_search"
        const val CLUB_ID = "club_id"
        const val TYPE = "type"
        const val LOCAL_ID = "local_id"
        const val REMOTE_ID = "remote_id"
        /**
         * The IMAGE constant names the column image_id, so queries should use the constant rather
         * than guess the column name.
         */
        const val IMAGE = "image_id"
        const val TITLE = "title"
        const val IS_PRO = "is_pro"
        const val TIMESTAMP = "timestamp"
    }
}
