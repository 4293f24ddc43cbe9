/*
 * Builds the JSON body of the barcode PUT, which holds only the barcode string.
 */
package velrato.android.common.domain.api.foodbarcode.requestbody

import velrato.android.common.domain.api.JsonObject
import velrato.android.common.domain.model.foodbarcode.FoodBarcode

class FoodBarcodeJsonRequestBody(foodBarcode: FoodBarcode) : JsonObject() {
    init {
        putString("barcode", foodBarcode.barcode)
    }
}
