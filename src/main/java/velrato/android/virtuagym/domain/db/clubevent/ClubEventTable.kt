/*
 * Defines the SQLite schema of the club_event table.
 */
package velrato.android.virtuagym.domain.db.clubevent

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

/**
 * Each row holds one event of a club for a user and an activity definition, with start and end
 * values and deleted and modified flags.
 */
class ClubEventTable : DatabaseTable {

    override fun onCreate(db: SQLiteDatabase) {
        // The builder collects columns in order, and create() at the end issues the table creation
        // on db.
        createTableBuilder(db, "club_event").apply {
            // event_id is NOT NULL and UNIQUE, so inserting a second row with the same event id
            // fails on that constraint.
            columnWithConstraints("event_id", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL, DatabaseUtils.CONSTRAINT.UNIQUE)
            column("user_id", DatabaseUtils.TYPE.INTEGER)
            // indexed() is called right after user_id, club_id and activity_definition_id, and
            // after none of the other columns.
            indexed()
            column("club_id", DatabaseUtils.TYPE.INTEGER)
            indexed()
            column("activity_definition_id", DatabaseUtils.TYPE.INTEGER)
            indexed()
            column("start", DatabaseUtils.TYPE.INTEGER)
            column("end", DatabaseUtils.TYPE.INTEGER)
            column("deleted", DatabaseUtils.TYPE.INTEGER)
            column("modified", DatabaseUtils.TYPE.INTEGER)
            create()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    }
}
