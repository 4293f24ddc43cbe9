package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.model

import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.virtuagym.data.barcode.BarcodeValidator

class CheckInBarcodeCreateInteractor {
    lateinit var checkInBarcodeDataMapper: CheckInBarcodeDataMapper
    lateinit var barcodeValidator: BarcodeValidator

    /** The barcode as typed; the validator picks its type and throws, with the message the screen shows, when none fits. */
    fun createBarcode(content: String, name: String?): CheckInBarcode =
        CheckInBarcode(content, barcodeValidator.getBarcodeType(content), name)
}
