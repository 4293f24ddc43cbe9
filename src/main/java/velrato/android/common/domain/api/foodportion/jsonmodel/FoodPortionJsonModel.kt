/*
 * Holds one food portion as Moshi reads it, mapping the portion_id and default keys onto mId and
 * isDefault.
 */
package velrato.android.common.domain.api.foodportion.jsonmodel

import com.squareup.moshi.Json
import velrato.android.common.data.api.jsonModel.JsonModel

class FoodPortionJsonModel(
    @Json(name = "portion_id") val mId: Int,
    val name: String?,
    val weight: Int,
    val amount: Double,
    val unit: String?,
    @Json(name = "default") val isDefault: Boolean
) : JsonModel
