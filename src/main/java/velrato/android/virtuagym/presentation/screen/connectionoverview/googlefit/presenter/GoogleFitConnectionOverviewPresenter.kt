/*
 * Holds what the Google Fit connection overview works on: the injected interactors and model, a
 * CompositeSubscription collecting Rx work, and the view to refresh. It has no methods of its own.
 * The enable-closure listener reaches into these public fields to fetch step history and refresh
 * the list.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter

import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter.ConnectionOverviewPresenter

import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionOverviewModel
import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class GoogleFitConnectionOverviewPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var googleFitInteractor: GoogleFitInteractor

    @Inject
    lateinit var googleFitActivityInteractor: GoogleFitActivityInteractor

    @Inject
    lateinit var model: GoogleFitConnectionOverviewModel

    /**
     * Collects fetch subscriptions added by the enable listener.
     */
    val subscriptions = CompositeSubscription()
    /**
     * Must be assigned before a listener callback calls refreshItems, or the lateinit access
     * throws.
     */
    lateinit var view: ConnectionOverviewPresenter.View

}
