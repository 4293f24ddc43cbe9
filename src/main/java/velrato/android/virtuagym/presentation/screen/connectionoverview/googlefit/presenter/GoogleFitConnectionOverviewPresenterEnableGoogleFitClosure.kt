package velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor

class GoogleFitConnectionOverviewPresenterEnableGoogleFitClosure(val presenter: GoogleFitConnectionOverviewPresenter) : GoogleFitInteractor.Listener {
    /**
     * On enable, step history is fetched first; the dialog closes only after a successful fetch,
     * so failures leave it open.
     */
    override fun onConnectionEnabled() {
        presenter.subscriptions.add(presenter.googleFitActivityInteractor.fetchStepHistory().singleIoMain().subscribeOnSuccess {
            presenter.view.dismissDialog()
        })
    }

    /**
     * Completion closes the dialog immediately, with no fetch.
     */
    override fun onConnectionCompleted() {
        presenter.view.dismissDialog()
    }
}
