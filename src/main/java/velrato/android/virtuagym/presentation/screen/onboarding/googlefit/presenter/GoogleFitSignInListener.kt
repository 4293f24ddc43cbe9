/*
 * Bridges Google Fit connection callbacks to the intake presenter, launching a data pull in the
 * presenter's scope once the connection is enabled.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.googlefit.presenter

import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor

import kotlinx.coroutines.launch

internal class GoogleFitSignInListener(private val presenter: GoogleFitIntakePresenter) : GoogleFitInteractor.Listener {
    override fun onConnectionEnabled() {
        presenter.scope.launch {
            presenter.retrieveGoogleFitData()
        }
    }

    override fun onConnectionCompleted() {
    }
}
