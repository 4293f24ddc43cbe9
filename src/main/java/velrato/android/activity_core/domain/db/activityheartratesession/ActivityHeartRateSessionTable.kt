/*
 * Declares the heart rate session table's column names and creates the table with an id column,
 * indexed local and remote activity ids, a text column for heart rate values and a non-null dirty
 * flag.
 */
package velrato.android.activity_core.domain.db.activityheartratesession

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class ActivityHeartRateSessionTable : DatabaseTable {

    companion object {
        val COLUMN_LOCAL_ACTIVITY_ID = "activity_local_id"
        val COLUMN_REMOTE_ACTIVITY_ID = "activity_remote_id"
        val COLUMN_HEART_RATE_VALUES = "heart_rate_values"
        val COLUMN_DIRTY = "dirty"
        val TABLE_NAME = "activity_heart_rate_session"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Both activity id columns are indexed because the repository's join can match a session
        // on either one. dirty is NOT NULL, so every insert must give it a value.
        DatabaseUtils.TableBuilder(db, TABLE_NAME)
                .idColumn()
                .column(COLUMN_LOCAL_ACTIVITY_ID, DatabaseUtils.TYPE.INTEGER)
                .indexed()
                .column(COLUMN_REMOTE_ACTIVITY_ID, DatabaseUtils.TYPE.INTEGER)
                .indexed()
                .column(COLUMN_HEART_RATE_VALUES, DatabaseUtils.TYPE.TEXT)
                .column(COLUMN_DIRTY, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
                .create()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {

    }
}
