/*
 * A Repository of CheckInBarcode whose only addition is a CheckInBarcodeMapper filled in by field
 * injection.
 */
package velrato.android.common.domain.db.checkinbarcode

import velrato.android.common.data.db.Repository
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcodeMapper
import javax.inject.Inject

class CheckInBarcodeRepository @Inject constructor() : Repository<CheckInBarcode>() {

    /**
     * This is lateinit, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var checkInBarcodeMapper: CheckInBarcodeMapper
}
