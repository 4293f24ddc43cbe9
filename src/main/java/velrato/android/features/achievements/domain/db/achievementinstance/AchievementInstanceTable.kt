/*
 * Creates the SQLite table for a user's achievement progress, keyed by a unique ach_id, using the
 * same builder steps as the definition table. Upgrades change nothing.
 */
package velrato.android.features.achievements.domain.db.achievementinstance

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class AchievementInstanceTable : DatabaseTable {
    override fun onCreate(db: SQLiteDatabase) {
        val builder = DatabaseUtils.createTable(db, "achievement_instance")
        builder.columnWithConstraints("ach_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.UNIQUE)
        builder.columnWithConstraints("deleted", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // AchievementInstanceMapper stores this in milliseconds, and Achievement treats 0 as not
        // yet achieved.
        builder.columnWithConstraints("timestamp_achieved", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("progress", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // Nullable, because the mapper writes viewed only for viewed instances.
        builder.column("viewed", DatabaseUtils.TYPE.INTEGER)
        builder.create()
    }

    override fun onUpgrade(db: SQLiteDatabase, version: Int) = Unit
}
