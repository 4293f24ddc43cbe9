/*
 * Defines the SQLite schema of the navigation item table and rebuilds it in one migration.
 * createTable takes the table name as a parameter, so one column list builds both the live table
 * and the temporary copy used by onUpgrade. The upgrade copies rows into that copy, drops the
 * original and renames the copy back to the name the companion constants refer to.
 */
package velrato.android.common.domain.db.navigationitem

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

class NavigationItemTable : DatabaseTable {
    override fun onCreate(db: SQLiteDatabase) {
        createTable(db, TABLE_NAV_ITEM)
    }

    /**
     * The INSERT ... SELECT in onUpgrade names no target columns, so it fills them by position in
     * the order added here. Adding, removing or reordering a column needs the same change in that
     * SELECT list, or the copy fails or puts values in the wrong columns.
     */
    fun createTable(database: SQLiteDatabase, tableName: String) {
        DatabaseUtils.createTable(database, tableName).apply {
            addColumnWithConstraints(FIELD_NAV_ITEM_ID, TYPE.INTEGER, CONSTRAINT.PRIMARY_KEY)
            indexed()
            addColumnWithConstraints(FIELD_CLUB_ID, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            indexed()
            addColumnWithConstraints(FIELD_HOME_SCREEN_VISIBLE, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            indexed()
            addColumn(FIELD_HOME_SCREEN_LABEL, TYPE.TEXT)
            addColumn(FIELD_HOME_SCREEN_ORDER, TYPE.INTEGER)
            addColumn(FIELD_HOME_SCREEN_PICTURE, TYPE.TEXT)
            addColumn(FIELD_ITEM_BACKGROUND_COLOR, TYPE.TEXT)
            addColumnWithConstraints(FIELD_PRO_ONLY, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            addColumn(FIELD_APP_LINK, TYPE.TEXT)
            addColumn(FIELD_WEB_LINK_AUTHENTICATION_METHOD, TYPE.TEXT)
            addColumnWithConstraints(FIELD_DELETED, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            create()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // Runs only when oldVersion is 121. The steps must keep this order: rows are copied before
        // the drop or they are lost, and the rename comes after the drop because the old name is
        // taken until then. An old row with NULL in a column that is NOTNULL in the new schema
        // makes the INSERT fail.
        if (oldVersion == 121) {
            val tempTableName = TABLE_NAV_ITEM + "_copy"
            createTable(db, tempTableName)
            DatabaseUtils.execSqlSafely(db, "INSERT INTO $tempTableName SELECT $FIELD_NAV_ITEM_ID, $FIELD_CLUB_ID, $FIELD_HOME_SCREEN_VISIBLE, $FIELD_HOME_SCREEN_LABEL, $FIELD_HOME_SCREEN_ORDER, $FIELD_HOME_SCREEN_PICTURE, $FIELD_ITEM_BACKGROUND_COLOR, $FIELD_PRO_ONLY, $FIELD_APP_LINK, $FIELD_WEB_LINK_AUTHENTICATION_METHOD, $FIELD_DELETED FROM $TABLE_NAV_ITEM")
            DatabaseUtils.dropTable(db, TABLE_NAV_ITEM)
            DatabaseUtils.execSqlSafely(db, "ALTER TABLE $tempTableName RENAME TO $TABLE_NAV_ITEM")
        }
    }

    companion object {
        const val TABLE_NAV_ITEM = "navigation_item"

        const val FIELD_NAV_ITEM_ID = "navigation_item_id"
        const val FIELD_CLUB_ID = "club_id"
        const val FIELD_HOME_SCREEN_VISIBLE = "home_screen_visible"
        const val FIELD_HOME_SCREEN_LABEL = "home_screen_label"
        const val FIELD_HOME_SCREEN_ORDER = "home_screen_order"
        const val FIELD_HOME_SCREEN_PICTURE = "home_screen_picture"
        const val FIELD_ITEM_BACKGROUND_COLOR = "item_background_color"
        const val FIELD_PRO_ONLY = "pro_only"
        const val FIELD_APP_LINK = "app_link"
        const val FIELD_WEB_LINK_AUTHENTICATION_METHOD = "web_link_authentication_method"
        const val FIELD_DELETED = "deleted"
    }
}
