/*
 * Defines the local socialupdate table. onCreate declares the whole current column set in one
 * builder chain, and onUpgrade adds to an older table the columns that later schema versions
 * brought in. The two methods have to stay in step: a column added to onCreate after release also
 * needs an ALTER here under the matching oldVersion. Each onUpgrade call runs at most one branch,
 * chosen by the exact oldVersion value, and any unlisted value changes nothing.
 */
package velrato.android.common.domain.db.socialupdate

import android.database.sqlite.SQLiteDatabase

import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.NOTNULL
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.UNIQUE
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class SocialUpdateTable : DatabaseTable {

    /**
     * Only the versions 1, 12 and 13 alter the table. For example, oldVersion 12 adds
     * posted_by_employee only, not the image size columns.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        when (oldVersion) {
            1 -> {
                // The column is added without NOT NULL, like its declaration in onCreate, so rows
                // that already exist simply get NULL.
                DatabaseUtils.execSqlSafely(db, "alter table socialupdate add column message_id INTEGER")
            }
            12 -> {
                DatabaseUtils.execSqlSafely(db, "alter table socialupdate add column posted_by_employee INTEGER")
            }
            13 -> {
                // Both image size columns belong to the same version step, so they are added
                // together in one branch.
                DatabaseUtils.execSqlSafely(db, "alter table socialupdate add column image_width INTEGER")
                DatabaseUtils.execSqlSafely(db, "alter table socialupdate add column image_height INTEGER")
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The columns marked as added after release carry no NOTNULL. Migrated rows, which hold
        // NULL there, therefore fit the same schema as rows in a freshly created table.
        val builder = DatabaseUtils.createTable(db, "socialupdate")
            .column("stream_type", TYPE.INTEGER, NOTNULL)
            .indexed2()
            .column("update_id", TYPE.INTEGER, UNIQUE, NOTNULL)
            .column("user_avatar", TYPE.TEXT, NOTNULL)
            .column("user_id", TYPE.INTEGER, NOTNULL)
            .column("user_displayname", TYPE.TEXT, NOTNULL)
            .column("nr_comments", TYPE.INTEGER, NOTNULL)
            .column("nr_likes", TYPE.INTEGER, NOTNULL)
            .column("user_liked", TYPE.INTEGER, NOTNULL)
            .column("timestamp", TYPE.INTEGER, NOTNULL)
            .column("message", TYPE.TEXT, NOTNULL)
            .column("message_id", TYPE.INTEGER) // Added after release.
            .column("update_order", TYPE.INTEGER, NOTNULL)
            .indexed2()
            .column("comments_allowed", TYPE.INTEGER, NOTNULL)
            .column("image", TYPE.TEXT)
            .column("activity_previews", TYPE.TEXT)
            .column("detail_title", TYPE.TEXT)
            .column("detail_subtitle", TYPE.TEXT)
            .column("detail_text", TYPE.TEXT)
            .column("detail_image", TYPE.TEXT)
            .column("app_link", TYPE.TEXT)
            .column("highlighted_msg_text", TYPE.TEXT)
            .column("highlighted_msg_app_link", TYPE.TEXT)
            .column("comment", TYPE.TEXT)
            .column("comment_user_id", TYPE.INTEGER)
            .column("comment_user_avatar", TYPE.TEXT)
            .column("comment_user_displayname", TYPE.TEXT)
            .column("comment_timestamp", TYPE.INTEGER)
            .column("derived_from_message", TYPE.INTEGER)
            .column("image_width", TYPE.INTEGER) // Added after release.
            .column("image_height", TYPE.INTEGER) // Added after release.
            .column("posted_by_employee", TYPE.INTEGER) // Added after release.
        builder.create()
    }
}
