/*
 * Declares the SQLite table that holds home-screen appearance settings per club, keyed by a
 * unique, non-null club id. onCreate builds the full current schema in one pass. onUpgrade adds
 * the newer columns with ALTER TABLE, but only for a database at version 14, so both paths must be
 * changed together when a column is added. The companion constants give the table and column names
 * that both paths use.
 */
package velrato.android.common.domain.db.customhomescreensettings

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.NOTNULL
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT.UNIQUE
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class CustomHomeScreenSettingsTable : DatabaseTable {

    override fun onCreate(db: SQLiteDatabase) {
        DatabaseUtils.TableBuilder(db, TABLE_NAME).apply {
            // UNIQUE on club_id allows at most one settings row per club, so a second insert for
            // the same club fails the constraint.
            columnWithConstraints(CLUB_ID, TYPE.INTEGER, NOTNULL, UNIQUE)
            indexed2()
            columnWithConstraints(BACKGROUND_COLOR, TYPE.TEXT, NOTNULL)
            columnWithConstraints(ITEMS_PER_ROW, TYPE.INTEGER, NOTNULL)
            columnWithConstraints(HORIZONTAL_TEXT_ALIGNMENT, TYPE.TEXT, NOTNULL)
            // Flags here and in USE_BACKGROUND_IMAGE are stored as INTEGER because SQLite has no
            // boolean type.
            columnWithConstraints(TEXT_SHADOW_ENABLED, TYPE.INTEGER, NOTNULL)
            columnWithConstraints(SHAPE, TYPE.TEXT, NOTNULL)
            columnWithConstraints(HEADER_BACKGROUND_TYPE, TYPE.TEXT, NOTNULL)
            columnWithConstraints(USE_BACKGROUND_IMAGE, TYPE.INTEGER, NOTNULL)
            // The columns from here down are nullable, matching the columns onUpgrade adds without
            // NOT NULL.
            column(BACKGROUND_IMAGE_URI, TYPE.TEXT)
            column(BACKGROUND_OVERLAY_COLOR, TYPE.TEXT)
            column(BACKGROUND_OVERLAY_OPACITY, TYPE.REAL)
            column(TILE_BORDER_COLOR, TYPE.TEXT)
            create()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Only a database upgraded from exactly version 14 gets these columns; any other
        // oldVersion passes through unchanged.
        if (oldVersion == 14) {
            // SQLite needs a non-null default when ALTER TABLE adds a NOT NULL column, so existing
            // rows take the given DEFAULT here and in the next statement.
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $HEADER_BACKGROUND_TYPE TEXT NOT NULL DEFAULT ''")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $USE_BACKGROUND_IMAGE INTEGER NOT NULL DEFAULT 0")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $BACKGROUND_IMAGE_URI TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $BACKGROUND_OVERLAY_COLOR TEXT")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $BACKGROUND_OVERLAY_OPACITY REAL")
            DatabaseUtils.execSqlSafely(db, "alter table $TABLE_NAME add column $TILE_BORDER_COLOR TEXT")
        }
    }

    companion object {
        const val TABLE_NAME = "custom_home_screen_settings"
        const val CLUB_ID = "club_id"
        const val BACKGROUND_COLOR = "background_color"
        const val ITEMS_PER_ROW = "items_per_row"
        const val HORIZONTAL_TEXT_ALIGNMENT = "horizontal_text_alignment"
        const val TEXT_SHADOW_ENABLED = "text_shadow_enabled"
        const val SHAPE = "shape"
        const val HEADER_BACKGROUND_TYPE = "header_background_type"
        const val USE_BACKGROUND_IMAGE = "use_background_image"
        /**
         * The stored column name is background_image, not background_image_uri.
         */
        const val BACKGROUND_IMAGE_URI = "background_image"
        const val BACKGROUND_OVERLAY_COLOR = "background_overlay_color"
        const val BACKGROUND_OVERLAY_OPACITY = "background_overlay_opacity"
        const val TILE_BORDER_COLOR = "tile_border_color"
    }
}
