/*
 * Builds the navigation_item write operations, which clear one club's items and insert items with
 * replace-on-conflict. Each method returns an AsyncDatabaseTransaction object instead of a result.
 */
package velrato.android.common.domain.db.navigationitem

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.navigationitem.NavigationItem
import velrato.android.common.domain.model.club.navigationitem.NavigationItemMapper
import javax.inject.Inject

class NavigationItemDataMapper @Inject constructor() : DataMapper() {

    /**
     * Matches rows on club_id, with the club's id bound as text. Other clubs' items are left in
     * place.
     */
    fun deleteAllNavigationItemsForClubQuery(clubId: Long) = object : AsyncDatabaseTransaction() {
        override fun executeTransaction() = database.delete(NavigationItemTable.TABLE_NAV_ITEM, "club_id = ?", arrayOf(clubId.toString()))
    }

    /** Inserts the items, replacing rows with the same navigation_item_id; returns the number stored. */
    fun insert(items: List<NavigationItem>) = object : AsyncDatabaseTransaction() {
        // With CONFLICT_REPLACE, a conflicting row is removed before the new one goes in. Only
        // results other than -1 are counted, so 5 items with one failure give 4.
        override fun executeTransaction(): Int {
            val mapper = NavigationItemMapper()
            return items.count {
                database.insertWithOnConflict(NavigationItemTable.TABLE_NAV_ITEM, null, mapper.toContentValues(it), SQLiteDatabase.CONFLICT_REPLACE) != -1L
            }
        }
    }
}
