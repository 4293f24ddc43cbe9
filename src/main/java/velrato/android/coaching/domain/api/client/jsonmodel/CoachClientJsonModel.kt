/*
 * Moshi model of a coach's client, with property names equal to the JSON keys and a generated
 * adapter. member_id, club_id, firstname and lastname are non-null with no default, so a response
 * missing any of them fails to parse. Every other field may be absent or null. is_pro and
 * user_activation_pending are int flags, not booleans.
 */
package velrato.android.coaching.domain.api.client.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class CoachClientJsonModel(
    var member_id: Long,
    var user_id: Long?,
    var club_id: Long,
    var firstname: String,
    var lastname: String,
    var email: String?,
    var birthday: String?,
    var picture: String?,
    var gender: String?,
    var is_pro: Int?,
    var length: Float?,
    var weight: Float?,
    var user_activation_pending: Int?,
    var max_heart_rate: Int?,
    var timestamp_edit: Long?,
    // What the club member endpoints take (CoachClientMapper.toApiModel, CoachClientUpdateProInteractor: seconds).
    var phone_mobile: String?,
    var phone_landline: String?,
    var language: String?,
    var street: String?,
    var street_extra: String?,
    var zip_code: String?,
    var city: String?,
    var country_code: String?,
    var account_number: String?,
    var account_holder: String?,
    var account_place: String?,
    var bic_code: String?,
    var pro_start: Long?,
    var pro_end: Long?
) : JsonModel
