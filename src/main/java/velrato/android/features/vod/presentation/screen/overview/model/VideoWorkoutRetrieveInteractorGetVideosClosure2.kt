package velrato.android.features.vod.presentation.screen.overview.model

import kotlinx.coroutines.CoroutineScope

/**
 * Queries video items by content type.
 *
 * @param type Club or home video
 * @param interactor the video workout retrieve interactor.
 * @param filter the filter to apply to the query.
 * @param offset Results offset
 * @param limit Results limit
 * @param isProOnly passed on to the type specific query.
 */
internal class VideoWorkoutRetrieveInteractorGetVideosClosure2(
    private val type: VideoWorkoutContentType,
    private val interactor: VideoWorkoutRetrieveInteractor,
    private val filter: VideoWorkoutFilter,
    private val offset: Int?,
    private val limit: Int?,
    private val isProOnly: Boolean
) : suspend (CoroutineScope) -> List<VideoWorkoutListItem> {

    /**
     * Unlike the by-id lookup, this does not switch dispatchers itself, so any thread change is
     * left to the interactor methods.
     */
    override suspend fun invoke(scope: CoroutineScope): List<VideoWorkoutListItem> {
        // The when is exhaustive over the content type, so adding a type forces a new branch here.
        return when (type) {
            // VOD
            VideoWorkoutContentType.VOD_VIDEO -> interactor.getVodVideos(filter, offset, limit, isProOnly)

            // CLUB
            VideoWorkoutContentType.CLUB_VIDEO -> interactor.getClubVideos(filter, offset, limit, isProOnly)
        }
    }
}
