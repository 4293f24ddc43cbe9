/*
 * Keeps a per-club list of recently opened search results in a repository and turns it into rows
 * for the search screen. Each public method runs on the IO dispatcher, and both addOrUpdate and
 * getListItems first call getClubRecentItems. That call loads up to ten entries and drops entries
 * whose type the club or user no longer offers, from both the returned list and storage.
 * addOrUpdate either refreshes the timestamp of a matching entry or inserts a new one, evicting
 * older entries when the list is full. clearAllRecentSearches removes every entry for the club.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchDataMapper
import velrato.android.virtuagym.domain.db.recentsearch.RecentSearchRepository
import velrato.android.virtuagym.domain.db.recentsearch.operation.DeleteForClubOlderThan
import velrato.android.virtuagym.domain.db.recentsearch.operation.DeleteForClubWithType
import velrato.android.virtuagym.domain.db.recentsearch.operation.InsertRecentSearches
import velrato.android.virtuagym.domain.db.recentsearch.operation.UpdateRecentSearch
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchItem
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem.ResultType
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecentSearchInteractor @Inject constructor() {

    @Inject
    lateinit var repository: RecentSearchRepository

    @Inject
    lateinit var dataMapper: RecentSearchDataMapper

    @Inject
    lateinit var mapper: RecentSearchMapper

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    suspend fun addOrUpdate(item: ExploreSearchListResultItem) {
        withContext(Dispatchers.IO) {
            // Pro workouts are not recorded for users who are not pro members, and storage is left
            // untouched.
            if (item.itemType == ResultType.WORKOUT && item.isPro && !userDetails.isProMember()) {
                return@withContext
            }
            val recentSearchItems = getClubRecentItems()
            // A match needs the same type and either an equal non-null local id or an equal
            // non-null remote id, so two entries whose ids are both null never match.
            val oldItem = recentSearchItems.firstOrNull {
                it.type == item.itemType && ((item.localId != null && item.localId == it.localId) || (item.remoteId != null && item.remoteId == it.remoteId))
            }
            if (oldItem == null) {
                addNewWithinLimit(recentSearchItems, item)
            } else {
                // An existing entry only gets a new timestamp, so opening the same result twice
                // never creates a duplicate row.
                moveToTop(oldItem)
            }
        }
    }

    suspend fun getListItems(): List<ListItem> {
        return withContext(Dispatchers.IO) {
            val items = mutableListOf<ListItem>()

            // An empty list yields an empty result, with no header and no trailing item.
            val recentSearchItems = getClubRecentItems()
            if (recentSearchItems.isNotEmpty()) {
                items.add(
                    ExploreSearchListHeaderItem(
                        resourceRetriever.getString(R.string.recent),
                        null,
                        false,
                        ExploreSearchListHeaderItem.HeaderType.RECENT
                    )
                )

                val recentItems = recentSearchItems.map {
                    // The stored row id travels in recentSearchLocalId, and the subtitle is the
                    // display name of the entry's type rather than stored text.
                    ExploreSearchListResultItem(
                        headerType = ExploreSearchListHeaderItem.HeaderType.RECENT,
                        itemType = it.type,
                        recentSearchLocalId = it.id,
                        localId = it.localId,
                        remoteId = it.remoteId,
                        title = it.title.orEmpty(),
                        imageUrl = it.imageUrl.orEmpty(),
                        label = "",
                        subtitle = resourceRetriever.getString(it.type.nameResId),
                        isPro = it.isPro
                    )
                }
                items.addAll(recentItems)
                // Trailing item shown below the recent search entries
                items.add(object: ListItem {
                    override val viewType = 2
                })
            }

            items
        }
    }

    /**
     * Loads the recent searches and removes those whose type is no longer available for the club.
     */
    private suspend fun getClubRecentItems(): MutableList<RecentSearchItem> {
        // At most MAX_RECENT_SEARCH_ITEMS entries are read, so the size check in addNewWithinLimit
        // never sees more than ten.
        val recentSearchItems = repository.getItems(limit = MAX_RECENT_SEARCH_ITEMS).toMutableList()

        val typesToDelete = mutableSetOf<ResultType>()

        // Delete items that are no longer shown
        if (!clubFeatures.hasClasses()) {
            typesToDelete.add(ResultType.CLASS)
        }

        if (!clubFeatures.hasClubVideoWorkouts()) {
            typesToDelete.add(ResultType.VIDEO_WORKOUT_CLUB)
        }

        // VOD entries are dropped only for club members whose club lacks VOD workouts, as search
        // leaves VOD out only for them.
        if (userDetails.isClubMember() && !clubFeatures.hasVodVideoWorkouts()) {
            typesToDelete.add(ResultType.VIDEO_WORKOUT_VOD)
        }

        if (!clubFeatures.hasWorkouts()) {
            typesToDelete.add(ResultType.WORKOUT)
        }

        if (!clubFeatures.hasActivities()) {
            typesToDelete.add(ResultType.ACTIVITY)
        }

        if (!clubFeatures.hasChallenges()) {
            typesToDelete.add(ResultType.CHALLENGE)
        }

        // removeAll returns true only when at least one loaded entry matched, so the delete below
        // runs only then, even if typesToDelete is not empty.
        val itemsToRemove = recentSearchItems.removeAll { typesToDelete.contains(it.type) }

        if (itemsToRemove) {
            DeleteForClubWithType(
                clubId = userDetails.clubId,
                type = typesToDelete
            ).execute()
        }

        return recentSearchItems
    }

    private suspend fun moveToTop(item: RecentSearchItem): Boolean {
        item.timestamp = Timestamp.now()
        // Returns true when at least one row was updated; addOrUpdate ignores this result.
        return UpdateRecentSearch(item).execute() > 0
    }

    private suspend fun addNewWithinLimit(recentSearchItems: MutableList<RecentSearchItem>, item: ExploreSearchListResultItem): Boolean {
        // Eviction happens only when exactly ten entries were loaded. For example, with ten
        // entries the threshold is the timestamp at index 8, and this club's rows older than it
        // are deleted before the insert.
        if (recentSearchItems.size == MAX_RECENT_SEARCH_ITEMS) {
            DeleteForClubOlderThan(
                clubId = userDetails.clubId,
                timestamp = recentSearchItems[recentSearchItems.size - 2].timestamp
            ).execute()
        }

        // The row takes its id from the result item's recentSearchLocalId and is stamped with the
        // current time, so it counts as the newest entry.
        val localItem = RecentSearchItem(
            item.recentSearchLocalId,
            userDetails.clubId,
            item.itemType,
            item.localId,
            item.remoteId,
            item.title,
            item.imageUrl,
            item.isPro,
            Timestamp.now()
        )

        // Returns true when the insert reports at least one affected row; addOrUpdate ignores this
        // result.
        return InsertRecentSearches(listOf(localItem)).execute() > 0
    }

    suspend fun clearAllRecentSearches(): Boolean {
        return withContext(Dispatchers.IO) {
            // Using the current time as the threshold deletes every entry for this club. The
            // result is true only if at least one row was removed.
            DeleteForClubOlderThan(
                clubId = userDetails.clubId,
                timestamp = Timestamp.now()
            ).execute() > 0
        }
    }

    companion object {
        /**
         * Caps both how many entries are read and when eviction starts.
         */
        private const val MAX_RECENT_SEARCH_ITEMS = 10
    }
}
