/*
 * Exposes the base requester for food-barcode calls and adds no members of its own.
 */
package velrato.android.common.domain.api.foodbarcode.requester

import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

open class FoodBarcodeRequester @Inject constructor() : ApiRequester()
