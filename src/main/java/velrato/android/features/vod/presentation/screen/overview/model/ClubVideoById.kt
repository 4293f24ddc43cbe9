package velrato.android.features.vod.presentation.screen.overview.model

import velrato.android.activity_core.domain.db.activity.create
import velrato.android.common.extensions.mapCursor
import velrato.android.common.extensions.queryCursor

/**
 * Query for a club video detail item by its external content id.
 *
 * @param remoteId the external content id of the activity definition.
 * @param interactor the video workout retrieve interactor.
 *
 * @return a non-null instance of [VideoWorkoutDetailItem] when found, null otherwise.
 */
internal suspend fun queryClubVideoById(
    remoteId: Long,
    interactor: VideoWorkoutRetrieveInteractor
): VideoWorkoutDetailItem? {
    // Matches on the external content id column rather than a remote id, unlike the VOD query.
    val query = create()
        .from("activitydef")
        .where("external_content_id")
        .equalTo(remoteId)
        .build()

    // Only the first mapped row is returned, so duplicate external content ids resolve to
    // whichever row the cursor yields first; no match gives null.
    return query.queryCursor().mapCursor(VideoWorkoutRetrieveInteractorGetClubVideoByIdClosure2x1(interactor)).firstOrNull()
}
