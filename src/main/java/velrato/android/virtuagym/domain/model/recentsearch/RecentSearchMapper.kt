/*
 * Converts recent searches between rows of the recent search table and RecentSearchItem, storing
 * the type by its technical value and the timestamp in milliseconds.
 */
package velrato.android.virtuagym.domain.model.recentsearch

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchTable
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class RecentSearchMapper @Inject constructor() : Mapper.CursorMapper<RecentSearchItem>, Mapper.ContentValuesMapper<RecentSearchItem> {

    @Inject
    lateinit var userDetails: UserDetails

    override fun fromCursor(cursor: Cursor): RecentSearchItem {
        // The stored type text is matched against each ResultType's technicalValue; first throws
        // NoSuchElementException when none matches, so an unknown value fails the read.
        val type = CursorHelper.getString(cursor, RecentSearchTable.TYPE)
        // The id comes from SQLite's implicit rowid column.
        return RecentSearchItem(
                CursorHelper.getNullableLong(cursor, "rowid"),
                CursorHelper.getLong(cursor, RecentSearchTable.CLUB_ID),
                ExploreSearchListResultItem.ResultType.values().first { it.technicalValue == type },
                CursorHelper.getNullableLong(cursor, RecentSearchTable.LOCAL_ID),
                CursorHelper.getNullableLong(cursor, RecentSearchTable.REMOTE_ID),
                CursorHelper.getString(cursor, RecentSearchTable.TITLE),
                CursorHelper.getString(cursor, RecentSearchTable.IMAGE),
                CursorHelper.getBoolean(cursor, RecentSearchTable.IS_PRO),
                Timestamp.fromMillis(CursorHelper.getLong(cursor, RecentSearchTable.TIMESTAMP))
        )
    }

    /**
     * No rowid is written, so an insert gets a fresh id and an update keeps the row's id.
     */
    override fun toContentValues(entity: RecentSearchItem) = ContentValues().apply {
        put(RecentSearchTable.CLUB_ID, entity.clubId)
        put(RecentSearchTable.TYPE, entity.type.technicalValue)
        // Null ids are put as SQL NULL.
        put(RecentSearchTable.LOCAL_ID, entity.localId)
        put(RecentSearchTable.REMOTE_ID, entity.remoteId)
        put(RecentSearchTable.TITLE, entity.title)
        put(RecentSearchTable.IMAGE, entity.imageUrl)
        // isPro is stored as 1 or 0.
        put(RecentSearchTable.IS_PRO, if (entity.isPro) 1 else 0)
        // Milliseconds, matching the fromMillis call in fromCursor.
        put(RecentSearchTable.TIMESTAMP, entity.timestamp.millis)
    }
}
