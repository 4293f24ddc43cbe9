package velrato.android.virtuagym.presentation.screen.access.virtuagym.presenter

import kotlinx.coroutines.CoroutineScope

/**
 * Resets the session, hides the progress and shows an unknown error.
 */
internal class AccessPresenterHandleEndUserRequestsAccessInCmaClosure(
    private val presenter: AccessPresenter
) : suspend (CoroutineScope) -> Unit {

    /**
     * The session is reset before the error is shown, so a retry starts from a fresh session.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.sessionHandler.resetSession()
        presenter.view.hideProgress()
        presenter.view.showUnknownError()
    }
}
