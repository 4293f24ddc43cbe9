/*
 * Defines the actinst table that stores activity instances in SQLite. It holds the column-name
 * constants, camelCase property aliases for some of them, and the CREATE TABLE and CREATE INDEX
 * statements built from those constants. onCreate executes the table statement and then five index
 * statements. onUpgrade adds columns that older schemas lack, keyed to exact old version numbers.
 * getPlanInstanceFilter builds a WHERE fragment that matches rows by either plan-instance id.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class ActivityTable : DatabaseTable {
    companion object {
        /**
         * Companion properties are initialised in declaration order, so these names must stay
         * above the SQL builders that read them; if they were moved below, those builders would
         * see null and write "null" into the SQL.
         */
        val tableName = "actinst"
        @JvmField val ACTIVITY_DEFINITION_ID = "actdefid"
        @JvmField val USER_ID = "user_id"
        @JvmField val DONE = "done"
        @JvmField val KCAL = "kcal"
        @JvmField val INST_REST_PERIOD = "inst_rest_period"
        @JvmField val INST_REST_AFTER_EXERCISE = "inst_rest_after_exercise"
        @JvmField val COACH_NOTE = "coach_note"
        @JvmField val PERSONAL_NOTE = "personal_note"
        @JvmField val EXTERNAL_ACTIVITY_ID = "external_activity_id"
        @JvmField val EXTERNAL_ORIGIN = "external_origin"
        @JvmField val CLIENT_ID = "client_id"
        @JvmField val EVENT_ID = "event_id"
        @JvmField val ORIGINAL_ACTIVITY_INSTANCE_ID = "original_activity_instance_id"
        @JvmField val STEPS = "steps"
        @JvmField val DURATION = "duration"
        @JvmField val DISTANCE = "distance"
        @JvmField val SPEED = "speed"
        @JvmField val SET_TYPE = "set_type"
        @JvmField val REPS = "reps"
        @JvmField val SECONDS_IN_SETS = "seconds_in_sets"
        @JvmField val WEIGHTS = "weights"
        @JvmField val RESTS_AFTER_SETS = "rests_after_sets"
        @JvmField val LINKED_TO_NEXT_IN_ORDER = "linked_to_next_in_order"
        @JvmField val PLANINST_LOCAL_ID = "planinst_local_id"
        @JvmField val PLANINST_ID = "planinstid"
        @JvmField val PLAN_DEFINITION_LOCAL_ID = "plan_definition_local_id"
        @JvmField val PLAN_ID = "planid"
        @JvmField val DAY_ID = "dayid"
        @JvmField val DAY_NAME = "dayname"
        @JvmField val MODIFIED = "modified"
        @JvmField val TIMESTAMP = "timestamp"
        @JvmField val ORD = "ord"
        @JvmField val DIRTY = "dirty"
        @JvmField val DELETED = "deleted"
        /**
         * These getters only return the constants above under camelCase names; no getter adds or
         * renames a column.
         */
        val userId: String
            get() = this.USER_ID
        val coachNote: String
            get() = this.COACH_NOTE
        val timestamp: String
            get() = this.TIMESTAMP
        val externalActivityId: String
            get() = this.EXTERNAL_ACTIVITY_ID
        val externalOrigin: String
            get() = this.EXTERNAL_ORIGIN
        val clientId: String
            get() = this.CLIENT_ID
        val planId: String
            get() = this.PLAN_ID
        val elraLorLocalId: String
            get() = this.PLAN_DEFINITION_LOCAL_ID
        val dayId: String
            get() = this.DAY_ID
        val planInstId: String
            get() = this.PLANINST_ID
        val planInstLocalId: String
            get() = this.PLANINST_LOCAL_ID
        val dayName: String
            get() = this.DAY_NAME
        /**
         * Builds a fragment that matches either id, and each side also requires its id to be
         * positive so that 0 never matches. Note the order: the local id is the first parameter
         * but appears second. For example, (12, 40) gives ((planinstid = 40 AND planinstid > 0) OR
         * (planinst_local_id = 12 AND planinst_local_id > 0)). A null argument is appended as the
         * text null, and that side then matches no row because SQL "= null" is never true.
         */
        fun getPlanInstanceFilter(planInstLocalId: Long?, planInstId: Long?): String {
            val localIdFilter: String = StringBuilder().apply {
                append(this@Companion.PLANINST_ID)
                append(" = ")
                append(planInstId)
                append(" AND ")
                append(this@Companion.PLANINST_ID)
                append(" > 0")
            }.append(") OR (").apply {
                append(this@Companion.PLANINST_LOCAL_ID)
                append(" = ")
                append(planInstLocalId)
                append(" AND ")
                append(this@Companion.PLANINST_LOCAL_ID)
                append(" > 0")
            }.append("))").toString()
            // The opening "((" is added here because localIdFilter already ends with the matching
            // "))".
            return (StringBuilder().append("((")).append(localIdFilter).toString()
        }
        /**
         * Inserts must supply actdefid, modified, set_type and linked_to_next_in_order, which are
         * the columns declared not null.
         */
        @JvmField val CREATE_TABLE_SQL: String = StringBuilder().let { sb ->
            sb.append("create table ")
            sb.append(tableName)
            // _id is the local row id; ActivityRepositoryFindByLocalIdsAsyncClosure2 filters on
            // this column.
            sb.append(" (_id integer primary key autoincrement,")
            sb.append("actinstid")
            sb.append(" integer,")
            sb.append(ACTIVITY_DEFINITION_ID)
            sb.append(" integer not null,")
            sb.append(USER_ID)
            sb.append(" integer,")
            sb.append(ORD)
            sb.append(" integer,")
            sb.append(DONE)
            sb.append(" integer,")
            sb.append(KCAL)
            sb.append(" real,")
            sb.append(COACH_NOTE)
            sb.append(" text,")
            sb.append(PERSONAL_NOTE)
            sb.append(" text,")
            sb.append(DIRTY)
            sb.append(" integer,")
            sb.append(DELETED)
            sb.append(" integer,")
            sb.append(TIMESTAMP)
            sb.append(" integer,")
            sb.append(MODIFIED)
            sb.append(" integer not null,")
            sb.append(REPS)
            // reps and weights are stored as blobs, while seconds_in_sets and rests_after_sets are
            // stored as text.
            sb.append(" blob,")
            sb.append(WEIGHTS)
            sb.append(" blob,")
            sb.append(SECONDS_IN_SETS)
            sb.append(" text,")
            sb.append(RESTS_AFTER_SETS)
            sb.append(" text,")
            sb.append(SET_TYPE)
            sb.append(" integer not null,")
            sb.append(DISTANCE)
            sb.append(" real,")
            sb.append(SPEED)
            sb.append(" real,")
            sb.append(DURATION)
            sb.append(" integer,")
            sb.append(INST_REST_AFTER_EXERCISE)
            sb.append(" integer,")
            sb.append(STEPS)
            sb.append(" integer,")
            sb.append(PLAN_DEFINITION_LOCAL_ID)
            sb.append(" integer,")
            sb.append(PLAN_ID)
            sb.append(" integer,")
            sb.append(PLANINST_ID)
            sb.append(" integer,")
            sb.append(PLANINST_LOCAL_ID)
            sb.append(" integer,")
            sb.append(DAY_ID)
            sb.append(" integer,")
            sb.append(EXTERNAL_ACTIVITY_ID)
            sb.append(" text,")
            sb.append(EXTERNAL_ORIGIN)
            sb.append(" text,")
            sb.append(CLIENT_ID)
            sb.append(" text,")
            sb.append(EVENT_ID)
            sb.append(" text,")
            sb.append(ORIGINAL_ACTIVITY_INSTANCE_ID)
            sb.append(" integer,")
            sb.append(DAY_NAME)
            sb.append(" text,")
            sb.append(LINKED_TO_NEXT_IN_ORDER)
            sb.append(" integer not null);")
        }.toString()
        /**
         * Yields "create index actinst_actdefid_idx on actinst (actdefid);"; the other index
         * builders follow the same name_column_idx pattern.
         */
        val createIndexActdefidSql: String = StringBuilder().let { sb ->
            sb.append("create index ")
            sb.append(tableName)
            sb.append('_')
            sb.append(ACTIVITY_DEFINITION_ID)
            sb.append("_idx on ")
            sb.append(tableName)
            sb.append(" (")
            sb.append(ACTIVITY_DEFINITION_ID)
            sb.append(");")
        }.toString()
        val createIndexPlanIdSql: String = StringBuilder().let { sb ->
            sb.append("create index ")
            sb.append(tableName)
            sb.append('_')
            sb.append(PLAN_ID)
            sb.append("_idx on ")
            sb.append(tableName)
            sb.append(" (")
            sb.append(PLAN_ID)
            sb.append(");")
        }.toString()
        val createIndexTimestampSql: String = StringBuilder().let { sb ->
            sb.append("create index ")
            sb.append(tableName)
            sb.append('_')
            sb.append(TIMESTAMP)
            sb.append("_idx on ")
            sb.append(tableName)
            sb.append(" (")
            sb.append(TIMESTAMP)
            sb.append(");")
        }.toString()
        val createIndexUserIdSql: String = StringBuilder().let { sb ->
            sb.append("create index ")
            sb.append(tableName)
            sb.append('_')
            sb.append(USER_ID)
            sb.append("_idx on ")
            sb.append(tableName)
            sb.append(" (")
            sb.append(USER_ID)
            sb.append(");")
        }.toString()
        /**
         * Also run by onUpgrade when it adds event_id, so both paths end with the same index name.
         */
        @JvmField val CREATE_INDEX_EVENT_ID_SQL: String = StringBuilder().let { sb ->
            sb.append("create index ")
            sb.append(tableName)
            sb.append('_')
            sb.append(EVENT_ID)
            sb.append("_idx on ")
            sb.append(tableName)
            sb.append(" (")
            sb.append(EVENT_ID)
            sb.append(");")
        }.toString()
        /**
         * REQUIRED_COLUMN and DEFAULT_ORDER are aliases for the timestamp and ord names, not extra
         * columns.
         */
        @JvmField val REQUIRED_COLUMN = TIMESTAMP
        @JvmField val DEFAULT_ORDER = ORD
        val deleted: String
            get() = this.DELETED
        val restsAfterSets: String
            get() = this.RESTS_AFTER_SETS
        val instRestPeriod: String
            get() = this.INST_REST_PERIOD
        val linkedToNextInOrder: String
            get() = this.LINKED_TO_NEXT_IN_ORDER
        val setType: String
            get() = this.SET_TYPE
        val secondsInSets: String
            get() = this.SECONDS_IN_SETS
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Each branch runs only when oldVersion equals its number exactly; for example, an
        // oldVersion of 119 changes nothing here.
        if (oldVersion == 3) {
            DatabaseUtils.execSqlSafely(db, "alter table $tableName add column $PERSONAL_NOTE TEXT")
        }
        if (oldVersion == 118) {
            DatabaseUtils.execSqlSafely(db, "alter table $tableName add column $EVENT_ID TEXT")
            // The index is created only after the alter statement has added event_id, because the
            // index needs the column to exist.
            db.execSQL(CREATE_INDEX_EVENT_ID_SQL)
        }
        if (oldVersion == 122) {
            DatabaseUtils.execSqlSafely(db, "alter table $tableName add column $ORIGINAL_ACTIVITY_INSTANCE_ID INTEGER")
        }
    }

    /**
     * The table must be created before the indexes on it. The columns that onUpgrade adds are
     * already part of this schema.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_SQL)
        db.execSQL(createIndexActdefidSql)
        db.execSQL(createIndexPlanIdSql)
        db.execSQL(createIndexTimestampSql)
        db.execSQL(createIndexUserIdSql)
        db.execSQL(CREATE_INDEX_EVENT_ID_SQL)
    }
}
