/*
 * Moshi-generated JSON model for a GET response whose result holds a list of club member coach
 * entries, fulfilling the list-result response interface.
 */
package velrato.android.coaching.domain.api.clubmember.coaches.response

import com.squareup.moshi.JsonClass
import velrato.android.coaching.domain.api.clubmember.coaches.jsonmodel.ClubMemberCoachesJsonModel
import velrato.android.networking.api.response.GetResponseWithListResult

@JsonClass(generateAdapter = true)
data class ClubMemberCoachesGetResponse(override var result: List<ClubMemberCoachesJsonModel>) : GetResponseWithListResult<ClubMemberCoachesJsonModel>
