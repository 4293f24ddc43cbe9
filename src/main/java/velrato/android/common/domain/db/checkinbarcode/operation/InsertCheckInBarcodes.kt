/*
 * Inserts check-in barcodes one row per item and reports, item by item, whether the insert
 * succeeded.
 */
package velrato.android.common.domain.db.checkinbarcode.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcodeMapper

class InsertCheckInBarcodes(barcodes: List<CheckInBarcode>) : AsyncDatabaseListTransaction<CheckInBarcode>(barcodes) {

    private val mapper = CheckInBarcodeMapper()

    /**
     * SQLiteDatabase.insert returns -1 on failure instead of throwing, so each item counts 1 when
     * stored and 0 when not.
     */
    override fun measureItem(item: CheckInBarcode) = if (database.insert("check_in_barcode", null, mapper.toContentValues(item)) == -1L) 0 else 1
}
