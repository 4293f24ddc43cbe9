/*
 * Defines the body metric table: its column names, the integer values of the deleted flag and the
 * statements that build it. onCreate creates the table and then adds indexes on the metric id,
 * type and user id columns. BodyMetricRepository builds its queries from these column names and
 * flag values.
 */
package velrato.android.common.domain.db.bodymetric

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable

class BodyMetricTable : DatabaseTable {

    companion object {
        val tableName = "bodymetrics"

        val metricIdColumn = "metricid"
        val userIdColumn = "user_id"
        val typeColumn = "type"
        val valueColumn = "value"
        val unitColumn = "unit"
        val modifiedColumn = "modified"
        val timestampColumn = "timestamp"
        val deletedColumn = "deleted"
        val dirtyColumn = "dirty"
        val manualColumn = "manual"

        /**
         * These values are stored in the deleted column, which is not null, so every row has to
         * carry one of them.
         */
        const val NOT_DELETED = 0
        const val DELETED = 1

        /**
         * This index is public, unlike the other two statements. It covers only the user id
         * column.
         */
        val userIdIndexSql = "create index ${tableName}_type_user_id on $tableName ($userIdColumn);"
        /**
         * Every row gets an autoincrement _id. The manual column defaults to 1 when an insert
         * leaves it out.
         */
        private val createTableSql = "create table $tableName (_id integer primary key autoincrement," +
                "$metricIdColumn text," +
                "$userIdColumn integer," +
                "$typeColumn text not null," +
                "$valueColumn real not null," +
                "$unitColumn text," +
                "$modifiedColumn integer not null," +
                "$timestampColumn integer not null," +
                "$deletedColumn integer not null," +
                "$dirtyColumn integer," +
                "$manualColumn INTEGER NOT NULL DEFAULT(1));"

        private val metricIdIndexSql = "create index ${tableName}_idx on $tableName ($metricIdColumn);"
        private val typeIndexSql = "create index ${tableName}_type_idx on $tableName ($typeColumn);"
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.run {
            // The table has to exist before the index statements that follow can refer to it.
            execSQL(createTableSql)
            execSQL(metricIdIndexSql)
            execSQL(typeIndexSql)
            execSQL(userIdIndexSql)
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    }
}
