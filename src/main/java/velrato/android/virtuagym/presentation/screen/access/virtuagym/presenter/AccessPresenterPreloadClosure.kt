/*
 * Calls the fitness preloader's preload only when it reports that a preload is needed, as a
 * suspend block that ignores its coroutine scope.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import kotlinx.coroutines.CoroutineScope

internal class AccessPresenterPreloadClosure(
    private val presenter: AccessPresenter
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val accessModel = presenter.accessModel
        if (accessModel.fitnessPreloader.isPreloadNeeded()) {
            accessModel.fitnessPreloader.preload()
        }
    }
}
