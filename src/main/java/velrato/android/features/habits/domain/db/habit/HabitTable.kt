/*
 * Declares the habit table's schema and the column names that the repository's queries use.
 * onCreate builds the table with createTableBuilder. indexed() is placed after remote id, user id
 * and created, which are columns the repository filters on. onUpgrade is empty, so a database
 * version change leaves this table as it is.
 */
package velrato.android.features.habits.domain.db.habit

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class HabitTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        with(createTableBuilder(database, NAME)) {
            // UNIQUE without NOT NULL lets many unsynced rows hold a null remote id, because
            // SQLite does not treat NULLs as equal.
            columnWithConstraints(REMOTE_ID, DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.UNIQUE)
            indexed()

            columnWithConstraints(USER_ID, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            indexed()

            columnWithConstraints(TYPE, DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            columnWithConstraints(ENABLED, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            // Daily goal and preferred days are the only nullable data columns, so inserts must
            // supply every other value.
            column(DAILY_GOAL, DatabaseUtils.TYPE.REAL)
            column(PREFERRED_DAYS, DatabaseUtils.TYPE.TEXT)
            columnWithConstraints(LAST_DAY_COMPLETED, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            columnWithConstraints(LAST_WEEK_COMPLETED, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            // The repository reads 1 here as "changed locally and waiting for sync".
            columnWithConstraints(DIRTY, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            // Holds the millis that findByTypeInWeek compares against the start and end of a week.
            columnWithConstraints(CREATED, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            indexed()

            columnWithConstraints(MODIFIED, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            create()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // do nothing
    }

    companion object {
        const val NAME = "habit"

        const val REMOTE_ID = "remote_id"
        const val USER_ID = "user_id"
        const val TYPE = "type"
        const val ENABLED = "enabled"
        const val DAILY_GOAL = "daily_goal"
        const val PREFERRED_DAYS = "preferred_days"

        const val LAST_DAY_COMPLETED = "last_day_completed"
        const val LAST_WEEK_COMPLETED = "last_week_completed"
        const val DIRTY = "dirty"
        const val CREATED = "created"
        const val MODIFIED = "modified"
    }
}
