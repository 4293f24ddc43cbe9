/*
 * Declares the bodymetricdef schema. onCreate lists each column on the createTableBuilder result
 * and finishes with create(). type is NOT NULL and UNIQUE, name is NOT NULL, and the other columns
 * are optional.
 */
package velrato.android.common.domain.db.bodymetricdefinition

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class BodyMetricDefinitionTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        createTableBuilder(database, "bodymetricdef").apply {
            columnWithConstraints("type", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL, DatabaseUtils.CONSTRAINT.UNIQUE)
            indexed()
            columnWithConstraints("name", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            indexed()
            column("read_only", DatabaseUtils.TYPE.INTEGER)
            column("pro_only", DatabaseUtils.TYPE.INTEGER)
            column("unit_metric", DatabaseUtils.TYPE.TEXT)
            column("unit_imperial", DatabaseUtils.TYPE.TEXT)
            column("unit_type", DatabaseUtils.TYPE.INTEGER)
            column("max", DatabaseUtils.TYPE.REAL)
            column("increment", DatabaseUtils.TYPE.REAL)
            column("ord", DatabaseUtils.TYPE.INTEGER)
            column("lastused", DatabaseUtils.TYPE.INTEGER)
            indexed()
            create()
        }
    }

    /**
     * No upgrade steps run for any oldVersion, so a column added to onCreate would only exist in
     * freshly created databases.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // No entries
    }

    companion object
}
