/*
 * Builds the club video workout section of explore search results for one query. When invoked, it
 * fetches CLUB_VIDEO entries matching the query and passes them to the interactor's buildSection.
 * Two lambdas go with them: one creates the section header and one maps each video to an
 * ExploreSearchListResultItem row.
 */
package velrato.android.virtuagym.presentation.screen.search.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutContentType
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutFilter
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope

internal class ExploreSearchInteractorGetVideoWorkoutItemsForQueryClosure2(
    private val query: String,
    private val interactor: ExploreSearchInteractor
) : suspend (CoroutineScope) -> List<ListItem> {

    override suspend fun invoke(scope: CoroutineScope): List<ListItem> {
        val videoFilter = VideoWorkoutFilter(query = query)

        val videos = interactor.videoWorkoutRetrieveInteractor.getVideos(VideoWorkoutContentType.CLUB_VIDEO, videoFilter, false, 3)

        return interactor.buildSection(
            list = videos,
            header = {
                ExploreSearchListHeaderItem(
                    title = interactor.resourceRetriever.getString(R.string.video_workouts),
                    subtitle = null,
                    type = ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB,
                    shouldShowAll = true
                )
            },
            mapper = {
                ExploreSearchListResultItem(
                    headerType = ExploreSearchListHeaderItem.HeaderType.VIDEO_WORKOUT_CLUB,
                    itemType = ExploreSearchListResultItem.ResultType.VIDEO_WORKOUT_CLUB,
                    recentSearchLocalId = null,
                    localId = null,
                    remoteId = it.videoId,
                    imageUrl = it.thumbUrl,
                    title = it.name,
                    label = "",
                    subtitle = it.subtitle,
                    isPro = it.isProOnly
                )
            }
        )
    }
}
