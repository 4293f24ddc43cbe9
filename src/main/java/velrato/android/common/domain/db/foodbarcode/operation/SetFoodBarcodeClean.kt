/*
 * Sets dirty to 0 on the food_barcode row whose _id equals the barcode's localId.
 */
package velrato.android.common.domain.db.foodbarcode.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.foodbarcode.FoodBarcode

class SetFoodBarcodeClean(val foodBarcode: FoodBarcode) : AsyncDatabaseTransaction() {
    /**
     * Only the dirty column is written, and the result is the number of rows updated, which is 0
     * when no row has that _id.
     */
    override fun executeTransaction() =
        database.update("food_barcode", ContentValues().apply { put("dirty", 0) }, "_id = ?", arrayOf(foodBarcode.localId.toString()))
}
