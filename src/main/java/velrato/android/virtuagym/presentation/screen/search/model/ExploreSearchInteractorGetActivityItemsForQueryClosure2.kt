/*
 * Builds the activity section of the explore search. It fetches activity browser items for the
 * query and hands them to the interactor's section builder together with two closures bound to the
 * same interactor.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetActivityItemsForQueryClosure2(
    private val interactor: ExploreSearchInteractor,
    private val query: String
) : suspend (CoroutineScope) -> List<ListItem> {
    /**
     * Only page 1 is requested, and the search term is the only real filter: there is no muscle
     * group, the equipment key is all_equipment, there is no difficulty and proOnly is false.
     */
    override suspend fun invoke(scope: CoroutineScope): List<ListItem> = interactor.buildSection(
        interactor.activityBrowserItemRepository.getItems(
            searchTerm = query,
            muscleGroupKey = null,
            equipmentKeys = setOf("all_equipment"),
            difficulties = emptyList(),
            proOnly = false,
            page = 1
        ),
        ExploreSearchInteractorGetActivityItemsForQueryClosure2x1(interactor),
        ExploreSearchInteractorGetActivityItemsForQueryClosure2x2(interactor)
    )
}
