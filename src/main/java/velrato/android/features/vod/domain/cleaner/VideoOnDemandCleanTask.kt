/*
 * Deletes all stored videos and then resets the video-on-demand sync timestamp, clearing the data
 * and its recorded sync time together.
 */
package velrato.android.features.vod.domain.cleaner

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.features.vod.domain.db.VideoOnDemandDataMapper
import velrato.android.features.vod.domain.db.operation.DeleteAllVideoOnDemandVideos
import javax.inject.Inject

class VideoOnDemandCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var videoOnDemandDataMapper: VideoOnDemandDataMapper

    override suspend fun clean() {
        DeleteAllVideoOnDemandVideos().execute()
        // Runs after the delete, so if the delete throws the timestamp is left as it was.
        resetSyncTimestamp(CommonSyncTimestampTracker.Options.VIDEO_ON_DEMAND)
    }
}
