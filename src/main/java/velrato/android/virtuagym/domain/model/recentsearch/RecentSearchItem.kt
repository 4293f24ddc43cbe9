package velrato.android.virtuagym.domain.model.recentsearch

import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.search.model.ExploreSearchListResultItem

/** A search result the user opened, kept per club; [timestamp] orders the list, newest first. */
class RecentSearchItem(
        val id: Long?,
        val clubId: Long,
        val type: ExploreSearchListResultItem.ResultType,
        val localId: Long?,
        val remoteId: Long?,
        val title: String?,
        val imageUrl: String?,
        val isPro: Boolean,
        var timestamp: Timestamp
)
