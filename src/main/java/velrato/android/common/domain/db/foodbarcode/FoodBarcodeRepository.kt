/*
 * An injectable holder for a FoodBarcodeMapper that extends no Repository base.
 */
package velrato.android.common.domain.db.foodbarcode

import velrato.android.common.domain.model.foodbarcode.FoodBarcodeMapper
import javax.inject.Inject

class FoodBarcodeRepository @Inject constructor() {
    @Inject lateinit var mapper: FoodBarcodeMapper
}
