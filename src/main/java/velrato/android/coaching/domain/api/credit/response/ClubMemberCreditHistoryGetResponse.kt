/*
 * Holds the JSON body of a credit history request, whose single result field carries the history
 * entries; Moshi reads it through ClubMemberCreditHistoryGetResponseJsonAdapter.
 */
package velrato.android.coaching.domain.api.credit.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.credit.jsonmodel.ClubMemberCreditHistoryJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class ClubMemberCreditHistoryGetResponse(
    override var result: List<ClubMemberCreditHistoryJsonModel>
) : GetResponseWithListResult<ClubMemberCreditHistoryJsonModel>
