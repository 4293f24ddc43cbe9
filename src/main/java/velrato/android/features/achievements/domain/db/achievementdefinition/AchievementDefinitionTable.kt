/*
 * Creates the SQLite table that holds achievement definitions when the database is first built. It
 * declares each column through the shared DatabaseUtils builder and then calls create(). Upgrades
 * leave the table as it is.
 */
package velrato.android.features.achievements.domain.db.achievementdefinition

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class AchievementDefinitionTable : DatabaseTable {
    override fun onCreate(db: SQLiteDatabase) {
        val builder = DatabaseUtils.createTable(db, "achievement_definition")
        // UNIQUE allows one row per ach_id, so a second row with the same id breaks the
        // constraint.
        builder.columnWithConstraints("ach_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.UNIQUE)
        builder.columnWithConstraints("name", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("url_id", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("thumb", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("hidden", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("points", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // type and hint are the only nullable data columns, so a write must supply a value for
        // every other column.
        builder.column("type", DatabaseUtils.TYPE.TEXT)
        builder.columnWithConstraints("achieved_message", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column("hint", DatabaseUtils.TYPE.TEXT)
        builder.create()
    }

    /**
     * Does nothing for any version, so an upgrade never changes this table.
     */
    override fun onUpgrade(db: SQLiteDatabase, version: Int) = Unit
}
