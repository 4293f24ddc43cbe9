/*
 * Serves as the single Rx callback class for the custom access flow, with kind selecting what o
 * holds. The presenter passes 0 for a failed credential check, 1 for the connect response and 2
 * for a failed connect. Every path ends in the presenter's accessView, its showErrors, or a login
 * through accessPresenter.
 */
package velrato.android.virtuagym.presentation.screen.cma.customaccess

import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import rx.functions.Action1

class CmaCustomAccessAction(
    private val presenter: CmaCustomAccessPresenter,
    private val kind: Int
) : Action1<Any?> {

    override fun call(o: Any?) {
        // o is cast by kind. Passing a kind that does not match the value type throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val e = o as Throwable
                presenter.accessView.hideProgress()
                presenter.accessView.showError(e.message)
            }

            1 -> {
                // A null response counts as a connection error. On success, the email and password
                // stored earlier by connectClubMember are used to log in. Otherwise the response's
                // body errors are parsed by showErrors.
                val response = o as ApiResponse?
                presenter.accessView.hideProgress()
                if (response == null) {
                    presenter.accessView.showConnectionError()
                } else if (response.isSuccessful()) {
                    presenter.accessPresenter.loginWithEmail(presenter.email, presenter.password)
                } else {
                    presenter.showErrors(HttpError(response))
                }
            }

            else -> {
                val e = o as Throwable
                // Any failure that isn't an HttpError, such as a network exception, is shown as a
                // connection error.
                if (e is HttpError) {
                    // showErrors hides the progress indicator itself, so this branch does not.
                    presenter.showErrors(e)
                } else {
                    presenter.accessView.hideProgress()
                    presenter.accessView.showConnectionError()
                }
            }
        }
    }

}
