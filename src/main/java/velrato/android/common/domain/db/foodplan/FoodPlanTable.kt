/*
 * Defines the SQLite schema of the food plan table and its single migration step through the
 * DatabaseUtils table builder. onCreate builds the full schema for a fresh database, while
 * onUpgrade only patches an existing one, so both must end with the same columns.
 * FoodPlanRepository builds its queries from the companion column names.
 */
package velrato.android.common.domain.db.foodplan

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class FoodPlanTable : DatabaseTable {
    /**
     * Only id, user_id and daily_need lack NOTNULL, so an insert missing any other column fails.
     * FoodPlanRepository compares start_date against Timestamp.millis, so it must hold values on
     * that millisecond scale.
     */
    override fun onCreate(database: SQLiteDatabase) {
        DatabaseUtils.createTable(database, TABLE_FOOD_PLANS).apply {
            addColumn(FIELD_ID, TYPE.INTEGER)
            addColumn(FIELD_USER_ID, TYPE.INTEGER)
            // Sits right after user_id; upgraded databases get their user_id index from addIndex
            // in onUpgrade instead.
            indexed()
            addColumnWithConstraints(FIELD_DIET_ID, TYPE.TEXT, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_PREF_WEIGHT, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_CALORIES, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_PROTEIN, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_FATS, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_CARBS, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumn(FIELD_DAILY_NEED, TYPE.INTEGER)
            addColumnWithConstraints(FIELD_STARTDATE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_ENDDATE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_WORKHOURS, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_WORKDAYS, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_SLEEPTIME, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_ACTIVE_TYPE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_WORK_TYPE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_DIRTY, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_TIMESTAMP_CREATED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumnWithConstraints(FIELD_TIMESTAMP_EDITED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            create()
        }
    }

    /**
     * Runs only when oldVersion is exactly 2. Existing rows get NULL in the new nullable user_id
     * column, so the repository's user_id equality filter never matches them. SQLite appends the
     * added column last, so column order differs from a table built by onCreate.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion == 2) {
            DatabaseUtils.execSqlSafely(database, "alter table $TABLE_FOOD_PLANS add column ${FoodPlanTable.FIELD_USER_ID} INTEGER")
            DatabaseUtils.addIndex(database, TABLE_FOOD_PLANS, FIELD_USER_ID)
        }
    }

    /**
     * These values are persisted column names; changing one leaves existing databases with the old
     * name unless onUpgrade renames it.
     */
    companion object {
        const val TABLE_FOOD_PLANS = "food_plan"
        const val FIELD_ID = "id"
        const val FIELD_USER_ID = "user_id"
        const val FIELD_DIET_ID = "diet_id"
        const val FIELD_PREF_WEIGHT = "pref_weight"
        const val FIELD_CALORIES = "calories"
        const val FIELD_PROTEIN = "protein"
        const val FIELD_FATS = "fats"
        const val FIELD_CARBS = "carbs"
        const val FIELD_DAILY_NEED = "daily_need"
        const val FIELD_STARTDATE = "start_date"
        const val FIELD_ENDDATE = "end_date"
        const val FIELD_WORKHOURS = "workhours"
        const val FIELD_WORKDAYS = "workdays"
        const val FIELD_SLEEPTIME = "sleeptime"
        const val FIELD_ACTIVE_TYPE = "active_type"
        const val FIELD_WORK_TYPE = "work_type"
        const val FIELD_DIRTY = "dirty"
        const val FIELD_TIMESTAMP_CREATED = "timestamp_created"
        const val FIELD_TIMESTAMP_EDITED = "timestamp_edit"
    }
}
