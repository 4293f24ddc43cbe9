/*
 * Defines the instructions table and its SQL. onCreate creates the table with an autoincrement _id
 * and two required text columns, then adds an index on the activity definition id column.
 */
package velrato.android.activity_core.domain.db.activityinstruction

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable

class ActivityInstructionTable : DatabaseTable {

    companion object {
        val TABLE_NAME = "instructions"
        val COLUMN_IDENTIFIER = "_id"
        val COLUMN_ACTIVITY_DEFINITION_ID = "actdefid"
        val COLUMN_DESCRIPTION = "description"
        val createTableSql = String.format(
                "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL);",
                TABLE_NAME,
                COLUMN_IDENTIFIER,
                COLUMN_ACTIVITY_DEFINITION_ID,
                COLUMN_DESCRIPTION)
        /**
         * With the current names this gives CREATE INDEX instructions_actdefid_idx ON instructions
         * (actdefid);
         */
        val createIndexSql = String.format(
                "CREATE INDEX %s_%s_idx ON %s (%s);",
                TABLE_NAME,
                COLUMN_ACTIVITY_DEFINITION_ID,
                TABLE_NAME,
                COLUMN_ACTIVITY_DEFINITION_ID)
    }

    override fun onCreate(db: SQLiteDatabase) {
        // The table must exist before an index can be created on it, so these two statements have
        // to run in this order.
        db.execSQL(ActivityInstructionTable.createTableSql)
        db.execSQL(ActivityInstructionTable.createIndexSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {

    }
}
