package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeRepository
import javax.inject.Inject

/** Reads the stored check-in barcodes; the last list loaded is kept in page order for the delete dialog. */
class CheckInBarcodeGetInteractor @Inject constructor() {

    @Inject
    lateinit var checkInBarcodeRepository: CheckInBarcodeRepository

    var cachedBarcodes: List<CheckInBarcode> = emptyList()
}
