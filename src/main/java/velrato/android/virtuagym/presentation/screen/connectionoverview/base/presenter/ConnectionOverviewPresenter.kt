/*
 * Drives the connection overview screen, holding the injected model, the Google Fit and ZallaFen
 * sub-presenters, the two buses and the analytics interactor. It turns the model's rows into a
 * list the view can show, and defines the callbacks the screen must implement.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixServiceBus
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.model.ConnectionOverviewModel
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.presenter.GoogleFitConnectionOverviewPresenter
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.ZallaFenBus
import velrato.android.virtuagym.presentation.screen.connectionoverview.zallafen.presenter.ZallaFenConnectionOverviewPresenter
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.BLEDeviceScannerDialog
import velrato.android.virtuagym.presentation.widget.dialog.bleScanner.OnyxSeDeviceScannerDialog

import javax.inject.Inject

import rx.subscriptions.CompositeSubscription

class ConnectionOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var model: ConnectionOverviewModel
    @Inject
    lateinit var googleFitConnectionOverviewPresenter: GoogleFitConnectionOverviewPresenter
    @Inject
    lateinit var zallaFenConnectionOverviewPresenter: ZallaFenConnectionOverviewPresenter
    @Inject
    lateinit var goServiceBus: CalmeNixServiceBus
    @Inject
    lateinit var zallaFenBus: ZallaFenBus
    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Must be assigned before updateItems() runs, or the lateinit read throws.
     */
    lateinit var view: View
    /**
     * Groups Rx subscriptions so they can all be unsubscribed with one call.
     */
    val subscriptions = CompositeSubscription()

    fun updateItems() {
        // connectionItems is rebuilt on each read and toList() copies it again, so the view
        // receives a fresh snapshot that later model changes do not alter.
        view.showItems(model.connectionItems.toList())
    }

    /**
     * Callbacks the screen implements; refreshItems asks the screen to reload, while showItems
     * hands it a ready list.
     */
    interface View {
        fun showItems(items: List<ListItem>)
        fun showBleScanner(dialog: BLEDeviceScannerDialog)
        fun showOnyxScanner(dialog: OnyxSeDeviceScannerDialog)
        fun showConnectionError(title: Int, message: Int)
        fun showConnectionResult(titleResId: Int, messageResId: Int)
        fun refreshItems()
    }
}
