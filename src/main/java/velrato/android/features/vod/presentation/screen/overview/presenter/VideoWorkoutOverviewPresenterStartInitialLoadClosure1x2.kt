/*
 * Suspending function object that only runs the presenter's setupEquipmentFilter and ignores its
 * scope argument.
 */
package velrato.android.features.vod.presentation.screen.overview.presenter

import kotlinx.coroutines.CoroutineScope

internal class VideoWorkoutOverviewPresenterStartInitialLoadClosure1x2(private val presenter: VideoWorkoutOverviewPresenter) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.setupEquipmentFilter()
    }
}
