/*
 * Deletes check-in barcodes one by one, matching each barcode's localId against the _id column.
 */
package velrato.android.common.domain.db.checkinbarcode.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.checkinbarcode.CheckInBarcode

class DeleteCheckInBarcodesByLocalId(barcodes: List<CheckInBarcode>) : AsyncDatabaseListTransaction<CheckInBarcode>(barcodes) {

    /**
     * Gives the rows removed for this barcode, which is 0 when no row has that _id.
     */
    override fun measureItem(item: CheckInBarcode) = database.delete("check_in_barcode", "_id = ?", longArgs(item.localId))
}
