/*
 * Holds the JSON body of a credit list request, whose single result field carries the credit
 * entries; Moshi reads it through ClubMemberCreditGetResponseJsonAdapter.
 */
package velrato.android.coaching.domain.api.credit.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class ClubMemberCreditGetResponse(
    override var result: List<ClubMemberCreditJsonModel>
) : GetResponseWithListResult<ClubMemberCreditJsonModel>
