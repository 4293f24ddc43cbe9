/*
 * Builds the on-demand video section of explore search results for one query. When invoked, it
 * filters by the query, fetches VOD_VIDEO entries through the interactor's
 * videoWorkoutRetrieveInteractor and hands them to the interactor's buildSection with a header
 * factory and an item mapper, both built around the same interactor.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutFilter
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2(
    private val query: String,
    private val interactor: ExploreSearchInteractor
) : suspend (CoroutineScope) -> List<ListItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ListItem> {
        val videoFilter = VideoWorkoutFilter(query = query)

        // The only difference from the club video variant's fetch is VOD_VIDEO in place of
        // CLUB_VIDEO; the filter and the other arguments are the same.
        val videos = interactor.videoWorkoutRetrieveInteractor.getVideos(VideoWorkoutContentType.VOD_VIDEO, videoFilter, false, 3)

        return interactor.buildSection(
            list = videos,
            header = ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2x1(interactor),
            mapper = ExploreSearchInteractorGetVideoOnDemandItemsForQueryClosure2x2(interactor)
        )
    }
}
