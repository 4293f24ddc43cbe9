/*
 * An injectable DataMapper for food barcodes that adds no members of its own.
 */
package velrato.android.common.domain.db.foodbarcode

import velrato.android.common.data.db.DataMapper
import javax.inject.Inject

class FoodBarcodeDataMapper @Inject constructor() : DataMapper()
