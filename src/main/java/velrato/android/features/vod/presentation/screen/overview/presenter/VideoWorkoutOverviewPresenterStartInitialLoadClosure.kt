/*
 * Loads the presenter's filters on start: category filters are set up first, then three setup jobs
 * run concurrently in the caller's scope before the filters are rendered.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class VideoWorkoutOverviewPresenterStartInitialLoadClosure(
    private val presenter: VideoWorkoutOverviewPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.setupCategoryFilters()

        listOf(
            scope.async(block = VideoWorkoutOverviewPresenterStartInitialLoadClosure1x1(presenter)),
            scope.async(block = VideoWorkoutOverviewPresenterStartInitialLoadClosure1x2(presenter)),
            scope.async { presenter.setupIntensityFilter() }
        )
            .awaitAll()

        // Reached only after awaitAll returns; if any job fails, awaitAll throws and rendering is
        // skipped.
        presenter.renderFilters()
    }
}
