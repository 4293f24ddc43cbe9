/*
 * One credit-history entry: id, amount and timestamp are required. unlimited, credits_remaining
 * and note default to null when their keys are missing.
 */
package velrato.android.coaching.domain.api.credit.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class ClubMemberCreditHistoryJsonModel(
    var id: Long,
    var amount: Int,
    var name: String?,
    var timestamp: Long,
    var unlimited: Boolean? = null,
    var credits_remaining: Int? = null,
    var note: String? = null
) : JsonModel
