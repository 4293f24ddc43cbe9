/*
 * On a sync error, this resets the session, hides the progress and then shows the error text
 * captured at construction; the coroutine scope argument is unused.
 */
package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import kotlinx.coroutines.CoroutineScope

internal class AccessPresenterSubscribeToOnSyncErrorSubscriptionClosure1x1(
    private val presenter: AccessPresenter,
    private val error: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        presenter.sessionHandler.resetSession()
        presenter.view.hideProgress()
        presenter.view.showError(error)
    }
}
