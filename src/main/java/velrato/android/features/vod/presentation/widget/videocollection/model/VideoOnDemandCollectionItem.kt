package velrato.android.features.vod.presentation.widget.videocollection.model

import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutListItem

/**
 * One category of videos with the first page of its videos.
 */
class VideoOnDemandCollectionItem(
    val id: Long,
    val title: String,
    val items: List<VideoWorkoutListItem>
)
