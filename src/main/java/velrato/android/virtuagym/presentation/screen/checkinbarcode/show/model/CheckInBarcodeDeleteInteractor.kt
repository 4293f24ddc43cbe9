/*
 * Holds only a lateinit barcode data mapper, which must be assigned before use.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.model

import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper

class CheckInBarcodeDeleteInteractor {
    lateinit var checkInBarcodeDataMapper: CheckInBarcodeDataMapper
}
