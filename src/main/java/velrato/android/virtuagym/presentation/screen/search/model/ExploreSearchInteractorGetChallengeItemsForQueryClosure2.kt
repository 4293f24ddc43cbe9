package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ExploreSearchInteractorGetChallengeItemsForQueryClosure2(
    private val interactor: ExploreSearchInteractor,
    private val query: String
) : suspend (CoroutineScope) -> List<ListItem> {
    /**
     * After the 250 ms delay, a search stamped within the last 250 ms makes this return the
     * CHALLENGE items already held instead of fetching again. A failed fetch also falls back to
     * them. Both paths throw if no CHALLENGE entry exists.
     */
    override suspend fun invoke(scope: CoroutineScope): List<ListItem> {
        // Debounces the search before requesting the challenges.
        delay(250L)
        // When the last search lies within the debounce time, the cached challenge items are returned.
        if ((System.currentTimeMillis() - interactor.lastSearchTimeMillis) <= 250L) {
            return interactor.itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.CHALLENGE]!!
        }
        return runCatching {
            interactor.getChallengeListItems(query)
        }.getOrElse {
            interactor.itemsByHeaderType[ExploreSearchListHeaderItem.HeaderType.CHALLENGE]!!
        }
    }
}
