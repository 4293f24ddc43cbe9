/*
 * Loads every stored check-in barcode on a background thread and hands the result back on the main
 * thread. The presenter holds the injected interactors, navigator, dialog factory and analytics,
 * plus the view, which the activity assigns before the first load. Work it starts goes into one
 * shared CompositeSubscription. The delete dialog listener also adds to that subscription, and the
 * activity clears it on pause.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.activity_core.domain.db.activity.create
import velrato.android.activity_core.domain.db.activity.select
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.model.CheckInBarcodeDeleteInteractor
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view.CheckInBarcodesView

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class CheckInBarcodesPresenter @Inject constructor() : ScreenPresenter() {
  @Inject
  lateinit var checkInBarcodeGetInteractor: CheckInBarcodeGetInteractor
  @Inject
  lateinit var checkInBarcodeDeleteInteractor: CheckInBarcodeDeleteInteractor
  @Inject
  lateinit var navigator: Navigator
  @Inject
  lateinit var dialogFactory: DialogFactory
  @Inject
  lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

  lateinit var view: CheckInBarcodesView

  /**
   * Shared by loadBarcodes and the delete listener; clear() in onPause cancels pending work but
   * leaves it able to take new subscriptions.
   */
  val subscription = CompositeSubscription()

  fun loadBarcodes() {
    val resultDispatcher = ResultDispatcher(this)
    val repository = checkInBarcodeGetInteractor.checkInBarcodeRepository
    // All check-in barcodes, newest first
    val queryBuilder = create()
    queryBuilder.from("check_in_barcode")
    queryBuilder.orderBy("timestamp DESC")
    val single = select(queryBuilder.build())
    // Cursor rows become entities through the repository mapper, then pass through
    // CaseDispatchFunc1 before reaching the ResultDispatcher built for this presenter; errors are
    // only logged.
    subscription.add(
        single.map(MapCursorToEntitiesFunction(repository.checkInBarcodeMapper))
            .map(CaseDispatchFunc1(checkInBarcodeGetInteractor))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resultDispatcher, OnErrorLogException())
    )
  }
}
