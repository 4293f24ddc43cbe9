/*
 * Builds a FoodBarcode from the current row of a cursor, turning a null barcode column into an
 * empty string.
 */
package velrato.android.common.domain.model.foodbarcode

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import javax.inject.Inject

class FoodBarcodeMapper @Inject constructor() : Mapper.CursorMapper<FoodBarcode> {
    /**
     * The local_food_id column holds the linked food's local row id.
     */
    override fun fromCursor(cursor: Cursor) =
        FoodBarcode(getLong(cursor, "_id"), getString(cursor, "barcode") ?: "", getLong(cursor, "local_food_id"))
}
