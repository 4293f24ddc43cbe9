/*
 * Defines the member_note table: the column names used by the note queries and writes, the table's
 * creation with indexes on the note and both member id columns, and the schema changes applied
 * when upgrading. onCreate builds the full current schema, while onUpgrade adds only the columns
 * tied to the exact old version it is given.
 */
package velrato.android.coaching.domain.db.note

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.TYPE.INTEGER
import velrato.android.common.domain.db.DatabaseUtils.TYPE.TEXT
import velrato.android.logging.Logger

class MemberNoteTable : DatabaseTable {

    companion object {

        const val NAME = "member_note"

        const val COLUMN_NOTE_ID = "note_id"
        const val COLUMN_LOCAL_MEMBER_ID = "local_member_id"
        const val COLUMN_MEMBER_ID = "member_id"
        const val COLUMN_CLUB_ID = "club_id"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_TEXT = "note_text"
        const val COLUMN_TYPE = "note_type"

        const val COLUMN_FROM_USER_AVATAR = "from_user_avatar"
        const val COLUMN_FROM_USER_NAME = "from_user_name"
        const val COLUMN_FROM_USER_ID = "from_user_id"

        /**
         * The constant's name differs from the stored column name "modified", so code must use the
         * constant, not guess the column.
         */
        const val COLUMN_EDITED_IN_APP = "modified"
        const val COLUMN_DELETED = "deleted"

        /**
         * The pull and unsynced queries compare this column with 1 to find notes with local
         * changes.
         */
        const val COLUMN_DIRTY = "dirty"
    }

    override fun onCreate(db: SQLiteDatabase) {
        createTableBuilder(db, NAME)
                .column(COLUMN_NOTE_ID, INTEGER).indexed()
                .column(COLUMN_LOCAL_MEMBER_ID, INTEGER).indexed()
                .column(COLUMN_MEMBER_ID, INTEGER).indexed()
                .column(COLUMN_CLUB_ID, INTEGER)
                .column(COLUMN_TIMESTAMP, INTEGER)
                .column(COLUMN_TEXT, TEXT)
                .column(COLUMN_TYPE, TEXT)
                .column(COLUMN_FROM_USER_AVATAR, TEXT)
                .column(COLUMN_FROM_USER_NAME, TEXT)
                .column(COLUMN_FROM_USER_ID, INTEGER)
                .column(COLUMN_EDITED_IN_APP, INTEGER)
                .column(COLUMN_DELETED, INTEGER)
                .column(COLUMN_DIRTY, INTEGER)
                .create()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Each step matches one exact old version, so in a single call from version 1 only
        // local_member_id and its index are added.
        if (oldVersion == 1) {
            // A failure here is logged and swallowed, so the rest of the upgrade still runs.
            try {
                DatabaseUtils
                        .execSqlSafely(db, "alter table $NAME add column $COLUMN_LOCAL_MEMBER_ID INTEGER")
                DatabaseUtils
                        .addIndex(db, NAME, COLUMN_LOCAL_MEMBER_ID)
            } catch (ex: Exception) {
                Logger.logException(ex)
            }
        }
        // This step has no try block of its own, so any exception that execSqlSafely does not
        // handle reaches the caller.
        if (oldVersion == 8) {
            DatabaseUtils
                    .execSqlSafely(db, "alter table $NAME add column $COLUMN_FROM_USER_ID INTEGER")
            DatabaseUtils
                    .execSqlSafely(db, "alter table $NAME add column $COLUMN_EDITED_IN_APP INTEGER")
            DatabaseUtils
                    .execSqlSafely(db, "alter table $NAME add column $COLUMN_DELETED INTEGER")
        }
    }

}
