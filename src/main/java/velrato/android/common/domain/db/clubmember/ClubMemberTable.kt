/*
 * Defines the club_member cache table. onCreate builds the full column set at once, while
 * onUpgrade adds the later columns to tables created by older schemas, matching only specific old
 * versions.
 */
package velrato.android.common.domain.db.clubmember

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

/**
 * Database table for the club member cache.
 */
class ClubMemberTable : DatabaseTable {
    /**
     * Each block matches exactly one oldVersion value. Example: a call with oldVersion 12 changes
     * nothing, while a call with 17 adds super_club_id and club_member_id.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Add the external member id to the club member table
        if (oldVersion == 11) {
            // Runs through execSqlSafely, the same helper used for every ALTER statement here.
            DatabaseUtils.execSqlSafely(db, "alter table club_member add column external_member_id TEXT")
        }
        // Add the super club ID to the club member table
        if (oldVersion == 17) {
            DatabaseUtils.execSqlSafely(db, "alter table club_member add column super_club_id INTEGER")
            DatabaseUtils.execSqlSafely(db, "alter table club_member add column club_member_id TEXT")
        }
        // Add is member pro to the club member table
        if (oldVersion == 114) {
            DatabaseUtils.execSqlSafely(db, "alter table club_member add column member_pro INTEGER")
        }
    }

    override fun onCreate(database: SQLiteDatabase) {
        val builder = createTableBuilder(database, "club_member")
        builder.columnWithConstraints("user_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // member_id is UNIQUE, so SQLite rejects a second plain insert with the same member id.
        builder.columnWithConstraints("member_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL, DatabaseUtils.CONSTRAINT.UNIQUE)
        builder.columnWithConstraints("club_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // Called right after club_id is declared. The interactor and repository both filter this
        // table by club_id.
        builder.indexed()
        builder.column("super_club_id", DatabaseUtils.TYPE.INTEGER)
        builder.column("external_member_id", DatabaseUtils.TYPE.TEXT)
        builder.column("club_member_id", DatabaseUtils.TYPE.TEXT)
        // These four nullable columns are the same ones onUpgrade adds, so new and upgraded tables
        // end with the same columns.
        builder.column("member_pro", DatabaseUtils.TYPE.INTEGER)
        builder.create()
    }

    companion object
}
