/*
 * Moshi models of a coach profile and its products. user_id and id are required, while the other
 * profile fields and both lists may be null.
 */
package velrato.android.coaching.domain.api.coachprofile.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class CoachProfileJsonModel(
    var user_id: Long,
    var id: Long,
    var firstname: String?,
    var lastname: String?,
    var country_code: String?,
    var image: String?,
    var gender: String?,
    var title: String?,
    var description: String?,
    var email: String?,
    var website: String?,
    var skills: List<String>?,
    var products: List<CoachProfileProductJsonModel>?
) : JsonModel

/**
 * A product must have a name. price and currency may each be missing, independently of each other.
 */
@JsonClass(generateAdapter = true)
data class CoachProfileProductJsonModel(var name: String, var price: Float?, var currency: String?)
