/*
 * Builds the video collections, one per category option, and caches them in the presenter's
 * collections field. It loads the category options, fetches videos filtered by that single
 * category, and wraps them with the option's uniqueId and name. Later calls return the cached
 * list.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import velrato.android.common.extensions.mapNotNullParallel
import velrato.android.features.vod.presentation.screen.overview.model.VideoWorkoutFilter
import velrato.android.features.vod.presentation.widget.videocollection.model.VideoOnDemandCollectionItem
import kotlinx.coroutines.CoroutineScope

internal class VideoWorkoutOverviewPresenterGetCollectionsClosure2(private val presenter: VideoWorkoutOverviewPresenter) :
    suspend (CoroutineScope) -> List<VideoOnDemandCollectionItem> {
    override suspend fun invoke(scope: CoroutineScope): List<VideoOnDemandCollectionItem> {
        // Collections are cached on the presenter once loaded
        if (presenter.collections.isNotEmpty()) return presenter.collections

        val categoryOptions = presenter.loadCategoryOptions()

        // The mapping never returns null, so every option yields a collection; with no options the
        // list stays empty and the next call reloads.
        presenter.collections = categoryOptions
            .mapNotNullParallel { item ->
                val filter = VideoWorkoutFilter(categories = listOf(item))
                val videos = presenter.fetchVideos(filter, false, 10, 0)
                VideoOnDemandCollectionItem(
                    id = item.uniqueId,
                    title = item.name,
                    items = videos,
                )
            }
        return presenter.collections
    }
}
