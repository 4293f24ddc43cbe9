/*
 * Empties the check_in_barcode table, because a null where clause matches every row.
 */
package velrato.android.common.domain.db.checkinbarcode.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

class DeleteAllCheckInBarcodes : AsyncDatabaseTransaction() {

    override fun executeTransaction() = database.delete("check_in_barcode", null, null)
}
