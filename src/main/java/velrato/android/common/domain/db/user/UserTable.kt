/*
 * Describes the user_info table, with one row per user_id and columns for display name, avatar and
 * online state. The companion constants hold the table and column names that onCreate uses.
 */
package velrato.android.common.domain.db.user

import android.database.sqlite.SQLiteDatabase

import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.NOTNULL
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.UNIQUE
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class UserTable : DatabaseTable {

    /**
     * The table is left unchanged for every oldVersion, so a column added to onCreate would also
     * need a branch here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // No upgrade necessary
    }

    override fun onCreate(db: SQLiteDatabase) {
        DatabaseUtils.createTable(db, USER_INFO)
            .column(USER_ID, TYPE.INTEGER, UNIQUE)
            .indexed2()
            .column(USER_DISPLAY_NAME, TYPE.TEXT, NOTNULL)
            .column(USER_AVATAR, TYPE.TEXT, NOTNULL)
            .column(IS_ONLINE, TYPE.INTEGER, NOTNULL)
            .create()
    }

    /**
     * These are the SQL identifiers of the table; renaming a value changes the schema that
     * onCreate builds.
     */
    companion object {
        const val USER_INFO = "user_info"
        const val USER_ID = "user_id"
        const val USER_DISPLAY_NAME = "user_displayname"
        const val USER_AVATAR = "user_avatar"
        const val IS_ONLINE = "is_online"
    }
}
