package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import velrato.android.logging.Logger
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class ChallengeDetailPresenterSendJoinChangeRequestClosure(
    private val presenter: ChallengeDetailPresenter,
    private val joinRequest: suspend (challengeId: Long) -> Response<Void>,
    private val onSuccess: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A null challenge on the view throws here and lands in the catch below, so the user
            // sees the network error instead of a crash.
            val challenge = presenter.view.challenge!!
            val response = joinRequest(challenge.id)
            if (response.isSuccessful) {
                onSuccess()
            } else {
                // A non-2xx response does not throw; its HTTP status message is logged and shown
                // as a message.
                val errorMessage = response.message()
                Logger.log(errorMessage)
                with(presenter.view) {
                    hideLoader()
                    showMessage(errorMessage)
                }
            }
        } catch (t: Throwable) {
            // Network failures and the null challenge above both end here; the loader is always
            // hidden so the screen never stays busy.
            Logger.logException(t)
            with(presenter.view) {
                hideLoader()
                showNetworkError()
            }
        }
    }
}
