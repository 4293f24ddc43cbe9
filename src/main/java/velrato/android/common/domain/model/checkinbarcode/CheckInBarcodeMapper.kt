/*
 * Reads and writes check-in barcodes as rows holding the value, the type name, the display name
 * and a timestamp. The row's _id comes back only as localId.
 */
package velrato.android.common.domain.model.checkinbarcode

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.barcode.BarcodeType
import velrato.android.common.data.db.CursorHelper
import javax.inject.Inject

/** The type column holds the BarcodeType name. */
class CheckInBarcodeMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<CheckInBarcode>, Mapper.ContentValuesMapper<CheckInBarcode> {

    override fun fromCursor(cursor: Cursor) = CheckInBarcode(
        CursorHelper.getString(cursor, "value") ?: "",
        BarcodeType.valueOf(CursorHelper.getString(cursor, "type") ?: ""),
        CursorHelper.getString(cursor, "name")
    ).apply { localId = CursorHelper.getNullableLong(cursor, "_id") }

    /**
     * _id is never written, and timestamp is taken at each call, so mapping an unchanged barcode
     * again yields a new timestamp.
     */
    override fun toContentValues(entity: CheckInBarcode) = ContentValues().apply {
        put("value", entity.id)
        put("type", entity.barcodeType.name)
        put("name", entity.name)
        put("timestamp", System.currentTimeMillis())
    }
}
