/*
 * Defines the SQLite schema of the training_session table and brings older databases up to it. Its
 * column names are shared through companion constants, which the repository's queries use.
 * onCreate declares every column and then creates the table. onUpgrade adds only the heart-rate
 * columns.
 */
package velrato.android.activity_core.trainingsessions.db

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class TrainingSessionTable : DatabaseTable {

    override fun onCreate(db: SQLiteDatabase) {
        val table = DatabaseUtils.createTable(db, TABLE_NAME)
        table.column(COLUMN_GUID, TYPE.TEXT, CONSTRAINT.UNIQUE)
        table.indexed()
        table.column(COLUMN_USER_ID, TYPE.INTEGER, CONSTRAINT.NOTNULL)
        table.indexed()
        // The repository matches this text against a yyyy-MM-dd string, so rows stored in another
        // format are not found by date.
        table.column(COLUMN_PERFORM_DATE, TYPE.TEXT, CONSTRAINT.NOTNULL)
        table.column(COLUMN_HEART_RATE, TYPE.TEXT)
        table.column(COLUMN_TIMESTAMP_HR_STARTED, TYPE.INTEGER)
        table.column(COLUMN_TIMESTAMP_CREATED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
        table.column(COLUMN_TIMESTAMP_UPDATED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
        table.column(COLUMN_TIMESTAMP_DELETED, TYPE.INTEGER)
        table.column(COLUMN_TIMESTAMP_COMPLETED, TYPE.INTEGER)
        // The repository reads rows with dirty = 1 as changed and due for upload.
        table.column(COLUMN_DIRTY, TYPE.INTEGER, CONSTRAINT.NOTNULL)
        table.create()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Only a database at exactly version 127 gets these two columns here. onCreate already
        // declares them for new databases.
        if (oldVersion == 127) {
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $COLUMN_HEART_RATE TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $COLUMN_TIMESTAMP_HR_STARTED INTEGER")
        }
    }

    companion object {

        /**
         * This name is also the prefs key for the last sync time when there is no trainer.
         */
        const val TABLE_NAME = "training_session"

        const val COLUMN_USER_ID = "user_id"
        const val COLUMN_GUID = "guid"
        const val COLUMN_PERFORM_DATE = "perform_date"
        const val COLUMN_HEART_RATE = "heart_rate"
        const val COLUMN_TIMESTAMP_HR_STARTED = "timestamp_hr_started"
        const val COLUMN_TIMESTAMP_CREATED = "timestamp_created"
        const val COLUMN_TIMESTAMP_UPDATED = "timestamp_updated"
        const val COLUMN_TIMESTAMP_DELETED = "timestamp_deleted"
        const val COLUMN_TIMESTAMP_COMPLETED = "timestamp_completed"
        const val COLUMN_DIRTY = "dirty"

    }

}
