/*
 * Creates the club_goal cache table, which holds goals with their id, club, enabled flag, name,
 * technical value and a required ord column.
 */
package velrato.android.common.domain.db.clubgoal

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

/**
 * Database table for the club goal cache.
 */
class ClubGoalTable : DatabaseTable {
    /**
     * No migration steps are defined, so upgrades leave this table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    }

    override fun onCreate(database: SQLiteDatabase) {
        val builder = createTableBuilder(database, "club_goal")
        builder.columnWithConstraints("goal_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // Unlike goal_id, enabled and ord, club_id is declared without NOTNULL, so rows may lack a
        // club.
        builder.column("club_id", DatabaseUtils.TYPE.INTEGER)
        builder.indexed()
        builder.columnWithConstraints("enabled", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column("name", DatabaseUtils.TYPE.TEXT)
        builder.column("technical_value", DatabaseUtils.TYPE.TEXT)
        // ord is required, so every inserted goal must provide a value for it.
        builder.columnWithConstraints("ord", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.create()
    }

    companion object
}
