/*
 * A credit as sent in the PUT body. club_id, member_id and type are required. value, note and
 * timestamp_edit default to null when omitted.
 */
package velrato.android.coaching.domain.api.credit.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class ClubMemberCreditJsonModel(
    var club_id: Long,
    var member_id: Long,
    var type: String,
    var name: String?,
    var balance: Int?,
    var unlimited: Int?,
    var value: Int? = null,
    var note: String? = null,
    var timestamp_edit: Long? = null
) : JsonModel
