/*
 * Creates the club_feature cache table, which holds one row per club and feature name with a
 * required enabled flag.
 */
package velrato.android.common.domain.db.clubfeatures

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

/**
 * Database table for the club feature cache.
 */
class ClubFeatureTable : DatabaseTable {
    /**
     * Empty on purpose: whatever the old version, the schema stays as onCreate defines it.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    }

    override fun onCreate(database: SQLiteDatabase) {
        val builder = createTableBuilder(database, "club_feature")
        builder.columnWithConstraints("club_id", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        // Called right after club_id is declared, before name and enabled.
        builder.indexed()
        builder.columnWithConstraints("name", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.columnWithConstraints("enabled", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.create()
    }

    companion object
}
