/*
 * Stores fetched videos by running an InsertVideoOnDemandVideos operation on a mutable copy of the
 * list; the call suspends until it finishes.
 */
package velrato.android.features.vod.domain.db

import velrato.android.common.data.db.DataMapper
import velrato.android.features.vod.domain.api.jsonmodel.VideoOnDemandVideoJsonModel
import velrato.android.features.vod.domain.db.operation.InsertVideoOnDemandVideos
import javax.inject.Inject

class VideoOnDemandDataMapper @Inject constructor() : DataMapper() {

    suspend fun insertVideos(videos: List<VideoOnDemandVideoJsonModel>) =
        InsertVideoOnDemandVideos(videos.toMutableList()).execute()
}
