/*
 * Defines the SQLite schema of the activitydef table that stores activity definitions. onCreate
 * builds the full current column set in one pass, starting from the id column added by
 * createTableBuilder, and then creates a separate index on actdefid. onUpgrade instead adds
 * columns with ALTER TABLE, and each of its blocks runs only when oldVersion equals that exact
 * number. A schema change therefore belongs in onCreate and, for existing databases, in an upgrade
 * block. The companion holds the table and column names that queries elsewhere use, such as the
 * repository's actdefid lookups.
 */
package velrato.android.activity_core.domain.db.activitydefinition

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.DEFAULT_ZERO
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.NOTNULL
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.UNIQUE
import velrato.android.common.domain.db.DatabaseUtils.TYPE.BLOB
import velrato.android.common.domain.db.DatabaseUtils.TYPE.INTEGER
import velrato.android.common.domain.db.DatabaseUtils.TYPE.REAL
import velrato.android.common.domain.db.DatabaseUtils.TYPE.TEXT

class ActivityDefinitionTable : DatabaseTable {

    public override fun onCreate(db: SQLiteDatabase) {
        // Readers rely on these constraints: actdefid is NOT NULL and UNIQUE, so a remote id maps
        // to at most one row. name, name_safe, activitytype, difficulty and def_set_type are NOT
        // NULL, so inserts lacking them are rejected.
        createTableBuilder(db, TABLE_NAME)
                .columnWithConstraints(COLUMN_ACTDEFID, INTEGER, NOTNULL, UNIQUE)
                .indexed()
                .column(COLUMN_URLID, TEXT)
                .column("ord", INTEGER)
                .columnWithConstraints(COLUMN_NAME, TEXT, NOTNULL)
                .columnWithConstraints(COLUMN_NAME_SAFE, TEXT, NOTNULL)
                .column("description", TEXT)
                .columnWithConstraints("activitytype", INTEGER, NOTNULL)
                .columnWithConstraints("content_type", INTEGER, DEFAULT_ZERO)
                .column("met", REAL)
                .columnWithConstraints("difficulty", INTEGER, NOTNULL)
                .column("search", TEXT)
                .column("musc_prim", TEXT)
                .column("musc_sec", TEXT)
                .column("musc_prim_keys", TEXT)
                .column("musc_sec_keys", TEXT)
                .column("usesweights", INTEGER)
                .column("gps", INTEGER)
                .column("def_duration", INTEGER)
                .column("video", TEXT)
                .column("video_female", TEXT)
                .column("still", TEXT)
                .column("still_female", TEXT)
                .column("thumbnail", TEXT)
                .column("thumbnail_female", TEXT)
                .column("pro", INTEGER)
                .column("readonly", INTEGER)
                .column("hasdistance", INTEGER)
                .column("has_3d_animation", INTEGER)
                .column("avatar_rotation", REAL)
                .column("avatar_scale", REAL)
                .column("is_yoga_activity", INTEGER)
                .column("is_standing_animation", INTEGER)
                .column("club_id", INTEGER)
                .column("is_class", INTEGER)
                .column("modified", INTEGER)
                .indexed()
                .column("rest_after_exercise", INTEGER)
                .column(ActivityDefinitionTable.COLUMN_ADDABLE, INTEGER)
                .indexed()
                .column(ActivityDefinitionTable.YOUTUBE_ID_COLUMN, TEXT)
                .column("youtube_id_female", TEXT)
                .column(ActivityDefinitionTable.COLUMN_EQUIPMENT, TEXT)
                .column(ActivityDefinitionTable.COLUMN_EQUIPMENT_KEYS, TEXT)
                .columnWithConstraints(ActivityDefinitionTable.COLUMN_SET_TYPE, INTEGER, NOTNULL)
                .column("def_reps", BLOB)
                .column(ActivityDefinitionTable.COLUMN_DEF_SECONDS_IN_SETS, TEXT)
                .column(ActivityDefinitionTable.COLUMN_DEF_RESTS_AFTER_SETS, TEXT)
                .column("external_content_id", TEXT)
                .column("category", TEXT)
                .columnWithConstraints("deleted", INTEGER, DEFAULT_ZERO)
                .create()

        // Runs after create() because the index needs the table to exist; the statement has no IF
        // NOT EXISTS, so SQLite rejects it if the index is already there.
        db.execSQL(ActivityDefinitionTable.CREATE_IDACTDEFID_INDEX)
    }

    public override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Adds the 3D animation and avatar columns; because of the equality test, a database at
        // any other old version skips this block.
        if (oldVersion == 1) {
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column has_3d_animation INTEGER")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column avatar_rotation REAL")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column avatar_scale REAL")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column is_yoga_activity INTEGER")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column is_standing_animation INTEGER")
        }

        // Female variants of the media columns, alongside video, still, thumbnail and youtube_id.
        if (oldVersion == 18) {
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column video_female TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column still_female TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column thumbnail_female TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column youtube_id_female TEXT")
        }

        if (oldVersion == 125) {
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column description TEXT")
            // SQLite only allows adding a NOT NULL column when it has a non-null default, which
            // DEFAULT 0 provides; existing rows then read 0.
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column content_type INTEGER NOT NULL DEFAULT 0")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column external_content_id TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column category TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table activitydef add column deleted INTEGER DEFAULT 0")

            // Must come after the category column is added above, since SQLite rejects an index on
            // a column that doesn't exist.
            DatabaseUtils.execSqlSafely(db, "create index activitydef_category_idx on activitydef (category);")
        }
    }

    public companion object {

        /**
         * The upgrade statements spell this name out as a literal, so renaming the table means
         * editing them too.
         */
        public val TABLE_NAME: String = "activitydef"

        public val COLUMN_NAME: String = "name"
        public val COLUMN_ADDABLE: String = "addable"

        /* Remote id of the activity definition. */
        public val COLUMN_ACTDEFID: String = "actdefid"

        public val YOUTUBE_ID_COLUMN: String = "youtube_id"
        public val COLUMN_EQUIPMENT: String = "equipment"
        public val COLUMN_EQUIPMENT_KEYS: String = "equipment_keys"

        public val COLUMN_URLID: String = "url_id"
        public val COLUMN_NAME_SAFE: String = "name_safe"
        public val COLUMN_SET_TYPE: String = "def_set_type"
        public val COLUMN_DEF_SECONDS_IN_SETS: String = "def_seconds_in_sets"
        public val COLUMN_DEF_RESTS_AFTER_SETS: String = "def_rests_after_sets"
        public val COLUMN_REST_PERIOD: String = "rest_period"

        /**
         * Expands to create index activitydef_actdefid_idx on activitydef (actdefid);
         */
        public val CREATE_IDACTDEFID_INDEX: String =
                "create index ${TABLE_NAME}_${COLUMN_ACTDEFID}_idx on $TABLE_NAME ($COLUMN_ACTDEFID);"
    }
}
