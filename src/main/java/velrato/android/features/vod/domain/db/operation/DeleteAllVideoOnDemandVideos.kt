/*
 * Deletes every row of the video table and returns the number removed.
 */
package velrato.android.features.vod.domain.db.operation

import velrato.android.common.data.db.operation.AsyncDatabaseOperation

class DeleteAllVideoOnDemandVideos : AsyncDatabaseOperation<Int>() {

    override fun compute(): Int = database.delete("video_on_demand_video", null, null)
}
