/*
 * An injectable DataMapper for check-in barcodes that adds no members of its own.
 */
package velrato.android.common.domain.db.checkinbarcode

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class CheckInBarcodeDataMapper @Inject constructor() : DataMapper()
