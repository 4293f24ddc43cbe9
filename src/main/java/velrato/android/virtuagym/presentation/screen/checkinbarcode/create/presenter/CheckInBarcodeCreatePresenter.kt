/*
 * Saves one check-in barcode from the create screen. The insert runs on the IO scheduler, and its
 * result is delivered on the main thread to a ResultDispatcher built from this presenter. Errors
 * go to OnErrorLogException. Each insert's subscription is kept in a shared CompositeSubscription
 * that the activity clears on pause, so the injected fields must be filled before insertBarcode is
 * called.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.db.checkinbarcode.operation.InsertCheckInBarcodes
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.model.CheckInBarcodeCreateInteractor
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInBarcodeCreateView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class CheckInBarcodeCreatePresenter @Inject constructor() : ScreenPresenter() {

    @Inject lateinit var checkInBarcodeCreateInteractor: CheckInBarcodeCreateInteractor
    @Inject lateinit var navigator: Navigator

    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    lateinit var view: CheckInBarcodeCreateView

    /**
     * Public so the owning activity can clear it. clear() unsubscribes every pending insert but
     * leaves the composite usable for later ones.
     */
    val subscriptions = CompositeSubscription()

    fun insertBarcode(checkInBarcode: CheckInBarcode) {
        // Fails when the interactor's data mapper has not been injected.
        checkInBarcodeCreateInteractor.checkInBarcodeDataMapper
        val barcodes = listOf(checkInBarcode)

        val subscription = InsertCheckInBarcodes(barcodes).toSingle().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultDispatcher(this), OnErrorLogException())
        // If the screen pauses before the insert finishes, clearing the composite drops this
        // result.
        subscriptions.add(subscription)
    }
}
