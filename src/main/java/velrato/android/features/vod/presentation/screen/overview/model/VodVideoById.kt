package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.extensions.mapCursor
import velrato.android.common.extensions.queryCursor

/**
 * Query for a VOD video detail item by its remote id.
 *
 * @param remoteId the remote id of the video.
 * @param interactor the video workout retrieve interactor.
 *
 * @return a non-null instance of [VideoWorkoutDetailItem] when found, null otherwise.
 */
internal suspend fun queryVodVideoById(
    remoteId: Long,
    interactor: VideoWorkoutRetrieveInteractor
): VideoWorkoutDetailItem? {
    // Rows are looked up in the VOD video table by remote id.
    val query = create()
        .from("video_on_demand_video")
        .where("remote_id")
        .equalTo(remoteId)
        .build()

    // Only the first mapped row is kept; when no row matches the remote id the result is null.
    return query.queryCursor().mapCursor(vodVideoDetailMapper(interactor)).firstOrNull()
}
