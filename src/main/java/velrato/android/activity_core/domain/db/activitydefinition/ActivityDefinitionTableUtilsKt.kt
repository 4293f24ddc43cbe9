package velrato.android.activity_core.domain.db.activitydefinition

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseUtils

/** Starts the definition of table [tableName] with its id column. */
internal fun createTableBuilder(
        db: SQLiteDatabase,
        tableName: String
): DatabaseUtils.TableBuilder {
    // Every table built this way starts with the builder's id column before its own columns.
    return DatabaseUtils.createTable(db, tableName)
            .idColumn()
}
