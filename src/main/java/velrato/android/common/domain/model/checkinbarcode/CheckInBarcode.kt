package velrato.android.common.domain.model.checkinbarcode

import velrato.android.common.data.barcode.BarcodeType

/** A member's check-in code; [id] is the code value, [localId] the check_in_barcode row. */
class CheckInBarcode(val id: String, val barcodeType: BarcodeType, val name: String?) {
    var localId: Long? = null
}
