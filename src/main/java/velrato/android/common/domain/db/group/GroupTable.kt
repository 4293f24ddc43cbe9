/*
 * Declares the SQLite schema of the cached groups table through the DatabaseUtils table builder.
 * onCreate builds every column for a fresh database, and onUpgrade changes nothing, so existing
 * databases keep whatever the companion names and onCreate's column list were when they were
 * created.
 */
package velrato.android.common.domain.db.group

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

/**
 * Table that caches groups
 */
class GroupTable : DatabaseTable {

    /**
     * Because this is empty, a schema change made in onCreate reaches only new databases; existing
     * ones keep their old columns unless a version check is added here.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // no upgrades yet
    }

    override fun onCreate(db: SQLiteDatabase) {
        DatabaseUtils.createTable(db, TABLE_NAME).apply {
            // group_id is the primary key, so two rows with the same id cannot coexist. Only
            // club_id, avatar and header_image accept NULL; an insert missing any other column
            // fails.
            addColumnWithConstraints(FIELD_ID, TYPE.INTEGER, CONSTRAINT.PRIMARY_KEY)
            indexed()
            addColumnWithConstraints(FIELD_NAME, TYPE.TEXT, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_DESCRIPTION, TYPE.TEXT, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_LANGUAGE, TYPE.TEXT, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_JOINABLE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_ALLOWED_TO_COMMENT, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_ALLOWED_TO_POST, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_NUMBER_MEMBERS, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_JOINED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_PENDING, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumn(FIELD_CLUB, TYPE.INTEGER)
            addColumn(FIELD_AVATAR, TYPE.TEXT)
            addColumn(FIELD_HEADER_IMAGE, TYPE.TEXT)
            create()
        }
    }

    /**
     * Raw SQL must use the TABLE_NAME value "fitgroup", not the class name, and renaming any value
     * here needs a step in onUpgrade.
     */
    companion object {
        const val TABLE_NAME = "fitgroup"
        const val FIELD_ID = "group_id"
        const val FIELD_NAME = "name"
        const val FIELD_DESCRIPTION = "descr"
        const val FIELD_LANGUAGE = "language"
        const val FIELD_JOINABLE = "joinable"
        const val FIELD_ALLOWED_TO_COMMENT = "allowed_to_comment"
        const val FIELD_ALLOWED_TO_POST = "allowed_to_post"
        const val FIELD_NUMBER_MEMBERS = "nr_members"
        const val FIELD_JOINED = "joined"
        const val FIELD_PENDING = "pending_invitation"
        const val FIELD_CLUB = "club_id"
        const val FIELD_AVATAR = "avatar"
        const val FIELD_HEADER_IMAGE = "header_image"
    }
}
