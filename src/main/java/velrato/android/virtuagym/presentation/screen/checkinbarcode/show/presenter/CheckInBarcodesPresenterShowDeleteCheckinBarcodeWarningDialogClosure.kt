/*
 * Handles the buttons of the delete-barcode warning dialog. Cancel only cancels the dialog. OK
 * looks up the barcode on the page the view currently shows, using the presenter's cached list,
 * deletes it and routes the resulting count to a SwitchAction built from the dialog and the
 * presenter.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import android.app.Dialog

import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.db.checkinbarcode.operation.DeleteCheckInBarcodesByLocalId
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.domain.sync.task.fooddefinition.SwitchAction
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers

class CheckInBarcodesPresenterShowDeleteCheckinBarcodeWarningDialogClosure constructor(private val presenter: CheckInBarcodesPresenter) : OkCancelDialog.Listener {
  override fun onCancelClicked(dialog: Dialog?) {
    dialog?.cancel()
  }

  override fun onOkClicked(dialog: Dialog?) {
    val subscription = presenter.subscription
    val interactor = presenter.checkInBarcodeGetInteractor
    val position = presenter.view.currentPosition
    var barcode: CheckInBarcode? = null
    try {
      // With an empty cache the pager reports position 0, so the lookup throws and barcode stays
      // null.
      barcode = interactor.cachedBarcodes[position]
    } catch (e: IndexOutOfBoundsException) {
      // No barcode at this position, nothing gets deleted
    }
    val deleteInteractor = presenter.checkInBarcodeDeleteInteractor
    // Fails when the data mapper was not injected
    deleteInteractor.checkInBarcodeDataMapper
    // A missing barcode yields an immediate 0 instead of a database call, so SwitchAction still
    // receives a result.
    val single: Single<Int> = if (barcode == null) {
      ScalarSynchronousSingle.create(0)
    } else {
      DeleteCheckInBarcodesByLocalId(listOf(barcode)).toSingle()
    }
    // Added to the presenter's subscription so the activity's onPause cancels a delete that is
    // still running.
    subscription.add(
        single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SwitchAction(dialog, presenter), OnErrorLogException())
    )
  }
}
