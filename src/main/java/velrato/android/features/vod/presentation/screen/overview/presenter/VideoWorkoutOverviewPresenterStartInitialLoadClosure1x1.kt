/*
 * Starts the first load: with no configured search query it loads videos, otherwise it only shows
 * the query in the view.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import kotlinx.coroutines.CoroutineScope

internal class VideoWorkoutOverviewPresenterStartInitialLoadClosure1x1(private val presenter: VideoWorkoutOverviewPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val searchQueryFromConfig = presenter.view.config.searchQuery
        // A null query and an empty query both take the load path.
        if (searchQueryFromConfig.isNullOrEmpty()) {
            presenter.loadVideos()
        } else {
            presenter.view.config.searchQuery?.let { presenter.view.showSearchQuery(it) }
        }
    }
}
