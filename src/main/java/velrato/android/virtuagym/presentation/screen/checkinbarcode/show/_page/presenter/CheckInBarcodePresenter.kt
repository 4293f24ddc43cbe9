package velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.presenter

import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.data.barcode.BarcodeImageGenerator
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show._page.view.CheckInBarcodeView

/**
 * One page of the check-in barcodes: draws the barcode image at the screen's width.
 */
class CheckInBarcodePresenter : Presenter() {
    lateinit var barcodeImageGenerator: BarcodeImageGenerator
    lateinit var dimensionConverter: DimensionConverter
    lateinit var view: CheckInBarcodeView
}
