/*
 * Defines the SQLite table that records which content types a club offers. onCreate declares three
 * non-null columns through DatabaseUtils.TableBuilder, each followed by an indexed2() call, and
 * onUpgrade leaves the table as it is.
 */
package velrato.android.common.domain.db.clubsubscribedcontent

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.domain.db.DatabaseTable
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.db.DatabaseUtils.CONSTRAINT
import velrato.android.common.domain.db.DatabaseUtils.TYPE

/**
 * Creates a table to store what kind of club specific content
 * is available in the connected club, if any.
 */
class ClubSubscribedContentTable : DatabaseTable {

    /**
     * Empty for every oldVersion, so upgrades never alter this table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int) {}

    override fun onCreate(db: SQLiteDatabase) {
        // Columns are declared in call order, and create() is called last, after every column and
        // indexed2() call has been registered.
        DatabaseUtils.TableBuilder(db, Companion.TABLE).apply {
            columnWithConstraints(CLUB_ID, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            indexed2()
            columnWithConstraints(CLUB_SUBSCRIBED_CONTENT_CLUB_ID, TYPE.INTEGER, CONSTRAINT.NOTNULL)
            indexed2()
            columnWithConstraints(CLUB_SUBSCRIBED_CONTENT_TYPE, TYPE.TEXT, CONSTRAINT.NOTNULL)
            indexed2()
            create()
        }
    }

    companion object {
        const val TABLE = "club_subscribed_content"
        const val CLUB_ID = "club_id"
        /**
         * The stored column name is content_club_club_Id, so code should refer to this column
         * through the constant.
         */
        const val CLUB_SUBSCRIBED_CONTENT_CLUB_ID = "content_club_club_Id"
        const val CLUB_SUBSCRIBED_CONTENT_TYPE = "content_type"
    }
}
