/*
 * Writes a list of video-on-demand JSON models into the video_on_demand_video table as a list
 * transaction, with one replace call per item. The injected mapper turns each model into content
 * values, and measureItem reports whether that item produced a row.
 */
package velrato.android.features.vod.domain.db.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.injection.CommonInjector
import velrato.android.features.vod.domain.api.jsonmodel.VideoOnDemandVideoJsonModel
import velrato.android.features.vod.domain.model.VideoWorkoutVodItemMapper
import velrato.android.features.vod.injection.component.DaggerVideoWorkoutDatabaseOperationComponent

import javax.inject.Inject

class InsertVideoOnDemandVideos(videos: MutableList<VideoOnDemandVideoJsonModel>) : AsyncDatabaseListTransaction<VideoOnDemandVideoJsonModel>(videos) {

    @Inject lateinit var mapper: VideoWorkoutVodItemMapper

    /**
     * Dagger fills mapper here; measureItem needs it, and reading the lateinit field before this
     * point would throw.
     */
    init {
        DaggerVideoWorkoutDatabaseOperationComponent.builder()
            .applicationComponent(CommonInjector.applicationComponent)
            .build()
            .inject(this)
    }

    override fun measureItem(item: VideoOnDemandVideoJsonModel): Int {
        // One stored item when the replace wrote a row, none otherwise
        return if (database.replace("video_on_demand_video", null, mapper.toContentValues(item)) > 0L) 1 else 0
    }
}
