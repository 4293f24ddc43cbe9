/*
 * Declares the check_in_barcode schema built in onCreate. value, type and timestamp are NOT NULL,
 * while name may be null. No column is UNIQUE, so the same value and type can be stored more than
 * once.
 */
package velrato.android.common.domain.db.checkinbarcode

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.createTableBuilder
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils

class CheckInBarcodeTable : DatabaseTable {

    override fun onCreate(database: SQLiteDatabase) {
        createTableBuilder(database, "check_in_barcode").apply {
            columnWithConstraints("value", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            columnWithConstraints("type", DatabaseUtils.TYPE.TEXT, DatabaseUtils.CONSTRAINT.NOTNULL)
            column("name", DatabaseUtils.TYPE.TEXT)
            columnWithConstraints("timestamp", DatabaseUtils.TYPE.INTEGER, DatabaseUtils.CONSTRAINT.NOTNULL)
            create()
        }
    }

    /**
     * Nothing changes on upgrade for any version.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        // No entries
    }

    companion object
}
