/*
 * Builds the SQLite "banner" table when the database is first created, using the builder to
 * declare an id column that must be non-null and unique, then the remaining columns, then
 * create(). After the table exists, it adds a composite index over valid_from and valid_till.
 * onUpgrade changes nothing for any oldVersion.
 */
package velrato.android.common.domain.db.banner

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class BannerTable : DatabaseTable {

    override fun onCreate(db: SQLiteDatabase) {
        createTableBuilder(db, "banner").apply {
            columnWithConstraints(
                "id",
                DatabaseUtils.TYPE.INTEGER,
                DatabaseUtils.CONSTRAINT.NOTNULL,
                DatabaseUtils.CONSTRAINT.UNIQUE
            )
            indexed()
            addColumn("title")
            addColumn("image")
            addColumn("link")
            addColumn("app_link")
            addColumn("app_link_data")
            addColumn("valid_from")
            addColumn("valid_till")
            addColumn("club_id")
            addColumn("target")
            addColumn("deleted")
            addColumn("modified")
            indexed()
            addColumn("created")

            create()
        }
        // This runs after create() because SQLite cannot index a table that does not exist yet;
        // the index covers the pair valid_from and valid_till together.
        DatabaseUtils.addIndex(db, "banner", "valid_from", "valid_till")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
    }

    companion object
}
