/*
 * Wipes the stored check-in barcodes as one step of the repository clean, by running a delete-all
 * operation.
 */
package velrato.android.virtuagym.domain.cleaner.task

import velrato.android.common.domain.cleaner.task.RepoCleanTask
import velrato.android.common.domain.db.checkinbarcode.CheckInBarcodeDataMapper
import velrato.android.common.domain.db.checkinbarcode.operation.DeleteAllCheckInBarcodes
import javax.inject.Inject

class CheckInBarcodeCleanTask @Inject constructor() : RepoCleanTask() {

    @Inject
    lateinit var checkInBarcodeDataMapper: CheckInBarcodeDataMapper

    override suspend fun clean() {
        // clean returns only once this operation's execute call has returned.
        DeleteAllCheckInBarcodes().execute()
    }
}
