package velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter

import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor

class GoogleFitConnectionOverviewPresenterEnableGoogleFitClosure(val presenter: GoogleFitConnectionOverviewPresenter) : GoogleFitInteractor.Listener {
    /**
     * On enable, step history is fetched first; the list is refreshed only after a successful
     * fetch, so failures leave it as it is.
     */
    override fun onConnectionEnabled() {
        presenter.subscriptions.add(presenter.googleFitActivityInteractor.fetchStepHistory().singleIoMain().subscribeOnSuccess {
            presenter.view.refreshItems()
        })
    }

    /**
     * Completion refreshes the list immediately, with no fetch.
     */
    override fun onConnectionCompleted() {
        presenter.view.refreshItems()
    }
}
