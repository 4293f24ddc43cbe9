/*
 * Runs the given request for the view's group id, converted to Long, and reports the result
 * through the presenter and view. Every failure, whether returned or thrown, resets loading and
 * hides the loader. Thrown errors are also logged and shown as a generic error.
 */
package velrato.android.virtuagym.presentation.screen.group.detail.presenter

import velrato.android.logging.Logger
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GroupDetailPresenterSendJoinChangeRequestClosure2(
    private val presenter: GroupDetailPresenter,
    private val request: suspend (groupId: Long) -> Response<Void>,
    private val onSuccess: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Use Response to get access to the HTTP status code
            val response = request(presenter.view.getGroupId().toLong())
            // Retrofit treats only status codes 200 to 299 as successful.
            if (!response.isSuccessful) {
                val errorMessage = response.message()
                presenter.resetLoading()
                presenter.view.hideLoader()
                // An empty message shows no dialog, so only the loader is hidden.
                if (errorMessage.isNotEmpty()) {
                    presenter.view.showMessageDialog(errorMessage)
                }
            } else {
                onSuccess()
                presenter.reloadDataFromRemote()
            }
        } catch (e: Throwable) {
            Logger.logException(e)
            presenter.resetLoading()
            presenter.view.hideLoader()
            presenter.view.showError()
        }
    }
}
