/*
 * Reads recent search entries for the user's club. getItems builds a filtered, ordered and limited
 * query on the recent_search table, runs it with queryCursor and turns each row into a
 * RecentSearchItem through the injected mapper.
 */
package velrato.android.virtuagym.domain.db.recentsearch

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.data.db.Repository
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapWith
import velrato.android.common.extensions.queryCursor
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchItem
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper
import javax.inject.Inject

class RecentSearchRepository @Inject constructor() : Repository<RecentSearchItem>() {
    /**
     * mapper and userDetails are field-injected lateinit properties, so calling getItems before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mapper: RecentSearchMapper

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Returns at most limit rows for the primary club, newest first by timestamp; an empty
     * table gives an empty list.
     */
    suspend fun getItems(limit: Int): List<RecentSearchItem> {
        // clubId is read on every call, so the query always uses the current club.
        val query = create()
                .from(RecentSearchTable.TABLE_NAME)
                .where(RecentSearchTable.CLUB_ID).equalTo(userDetails.clubId)
                .orderBy("${RecentSearchTable.TIMESTAMP} DESC")
                .limit(limit)
                .build()
        return queryCursor(query).mapWith(mapper)
    }
}
