/*
 * Gives the member_permission table its name and column names, and builds it with three columns.
 * Member and club ids are integers and the permission is text.
 */
package velrato.android.coaching.domain.db.permission

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.TYPE.INTEGER
import velrato.android.common.domain.db.DatabaseUtils.TYPE.TEXT

/** Schema for the permissions a club grants to the signed-in member. */
class MemberPermissionsTable : DatabaseTable {

    companion object {
        const val NAME = "member_permission"
        const val COLUMN_MEMBER_ID = "member_id"
        const val COLUMN_CLUB_ID = "club_id"
        const val COLUMN_PERMISSION = "permission"
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The column constants above are the only names used here, so renaming one changes the
        // created schema.
        DatabaseUtils.TableBuilder(db, NAME)
                .column(COLUMN_MEMBER_ID, INTEGER)
                .column(COLUMN_CLUB_ID, INTEGER)
                .column(COLUMN_PERMISSION, TEXT)
                .create()
    }

    /**
     * Does nothing on upgrade, so an existing table keeps the columns it was created with across
     * schema versions.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {}
}
