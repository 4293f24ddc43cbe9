package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.model

import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper
import velrato.android.virtuagym.data.barcode.BarcodeValidator

class CheckInBarcodeCreateInteractor {
    lateinit var checkInBarcodeDataMapper: CheckInBarcodeDataMapper
    lateinit var barcodeValidator: BarcodeValidator
}
