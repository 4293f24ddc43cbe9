package velrato.android.activity_core.domain.db.elralor

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

/**
 * Schema of the local plan table. Each builder.indexed() call indexes the column added just before
 * it.
 */
class ElraLorTable : DatabaseTable {

    override fun onCreate(db: SQLiteDatabase) {
        val builder = DatabaseUtils.TableBuilder(db, TABLE_NAME)
        builder.idColumn()
        // The server id is unique, so one server plan maps to at most one local row. A NULL remote
        // id marks a plan that has not been synced yet.
        builder.column(ElraLorTable.FIELD_REMOTE_ID, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.UNIQUE)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_NAME, DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_CLUB, DatabaseUtils.TYPE.INTEGER)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_THUMBNAIL_URL, DatabaseUtils.TYPE.TEXT)
        builder.column(ElraLorTable.FIELD_GOAL, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_DURATION, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_DIFFICULTY, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column(ElraLorTable.FIELD_DESCRIPTION, DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_REPEATS, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column(ElraLorTable.FIELD_PRO, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column(ElraLorTable.FIELD_REGISTERED, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_PER_WEEK, DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
        builder.column(ElraLorTable.FIELD_IS_CUSTOM, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_IS_PUBLIC, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_IS_MINE, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_IS_CIRCUIT_TRAINING, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_PRIVACY_SETTING, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_EQUIPMENT, DatabaseUtils.TYPE.TEXT)
        builder.column(ElraLorTable.FIELD_EQUIPMENT_KEYS, DatabaseUtils.TYPE.TEXT)
        builder.column(ElraLorTable.FIELD_DAY_NAMES, DatabaseUtils.TYPE.TEXT)
        builder.column(ElraLorTable.FIELD_MODIFIED, DatabaseUtils.TYPE.INTEGER)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_LAST_USED, DatabaseUtils.TYPE.INTEGER)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_ORD, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_TIMESTAMP, DatabaseUtils.TYPE.INTEGER)
        builder.indexed()
        builder.column(ElraLorTable.FIELD_DIRTY, DatabaseUtils.TYPE.INTEGER)
        builder.column(ElraLorTable.FIELD_DELETED, DatabaseUtils.TYPE.INTEGER)
        builder.create()
    }

    /**
     * Each step runs only when oldVersion equals exactly that version, so an install coming from
     * any other old version skips these ALTERs. The column names here must stay in line with the
     * companion constants.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion == 5) {
            DatabaseUtils.execSqlSafely(db, "alter table plan add column privacy_setting INTEGER")
        }
        if (oldVersion == 15) {
            DatabaseUtils.execSqlSafely(db, "alter table plan add column is_circuit_training INTEGER")
        }
        if (oldVersion == 16) {
            DatabaseUtils.execSqlSafely(db, "alter table plan add column day_names TEXT")
            // DEFAULT 0 gives existing rows is_mine = 0 rather than NULL.
            DatabaseUtils.execSqlSafely(db, "alter table plan add column is_mine INTEGER DEFAULT 0")
        }
        if (oldVersion == 125) {
            // Adds the description index that createTable builds for new installs.
            DatabaseUtils.addIndex(db, TABLE_NAME, ElraLorTable.FIELD_DESCRIPTION)
        }
    }

    companion object {
        const val TABLE_NAME = "plan"
        /**
         * The local row id. It is used in where clauses but is not declared in createTable.
         */
        const val FIELD_ID = "_id"
        const val FIELD_REMOTE_ID = "planid"
        const val FIELD_NAME = "name"
        const val FIELD_CLUB = "clubid"
        const val FIELD_THUMBNAIL_URL = "thumbnail"
        const val FIELD_GOAL = "goal"
        const val FIELD_DURATION = "duration"
        const val FIELD_DESCRIPTION = "descr"
        const val FIELD_DIFFICULTY = "difficulty"
        const val FIELD_REPEATS = "repeat"
        const val FIELD_PRO = "pro"
        const val FIELD_REGISTERED = "registered"
        const val FIELD_PER_WEEK = "perweek"
        const val FIELD_IS_CUSTOM = "is_custom"
        const val FIELD_IS_PUBLIC = "is_public"
        const val FIELD_IS_MINE = "is_mine"
        const val FIELD_IS_CIRCUIT_TRAINING = "is_circuit_training"
        const val FIELD_PRIVACY_SETTING = "privacy_setting"
        const val FIELD_EQUIPMENT = "equipment"
        const val FIELD_EQUIPMENT_KEYS = "equipment_keys"
        const val FIELD_DAY_NAMES = "day_names"
        const val FIELD_MODIFIED = "modified"
        const val FIELD_LAST_USED = "lastused"
        const val FIELD_ORD = "ord"
        const val FIELD_TIMESTAMP = "timestamp"
        /**
         * Set to 1 for local changes still waiting for the server, and reset to 0 by
         * clearDirtyFlag.
         */
        const val FIELD_DIRTY = "dirty"
        /**
         * Soft-delete flag for synced plans. It is set together with dirty, so the deletion is
         * synced.
         */
        const val FIELD_DELETED = "deleted"
        /**
         * Filter key meaning plans with no equipment. It matches rows whose equipment_keys is NULL
         * instead of a LIKE match.
         */
        const val WITHOUT_EQUIPMENT_KEY = "without_equipment"
    }
}
