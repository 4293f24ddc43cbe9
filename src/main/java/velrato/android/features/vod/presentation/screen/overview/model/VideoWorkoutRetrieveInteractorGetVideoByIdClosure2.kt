package velrato.android.features.vod.presentation.screen.overview.model

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries a video detail item by its content type and remote id.
 *
 * @param type Club or home video
 * @param interactor the video workout retrieve interactor.
 * @param remoteId the remote id of the video.
 */
internal class VideoWorkoutRetrieveInteractorGetVideoByIdClosure2(
    private val type: VideoWorkoutContentType,
    private val interactor: VideoWorkoutRetrieveInteractor,
    private val remoteId: Long
) : suspend (CoroutineScope) -> VideoWorkoutDetailItem? {

    /**
     * @return a non-null instance of [VideoWorkoutDetailItem] when found, null otherwise.
     */
    override suspend fun invoke(scope: CoroutineScope): VideoWorkoutDetailItem? {
        // Both branches run the database query on the IO dispatcher so the caller's dispatcher is
        // not blocked; the scope parameter is unused.
        return when (type) {
            // VOD
            VideoWorkoutContentType.VOD_VIDEO -> withContext(Dispatchers.IO) { queryVodVideoById(remoteId, interactor) }

            // CLUB
            VideoWorkoutContentType.CLUB_VIDEO -> withContext(Dispatchers.IO) { queryClubVideoById(remoteId, interactor) }
        }
    }
}
