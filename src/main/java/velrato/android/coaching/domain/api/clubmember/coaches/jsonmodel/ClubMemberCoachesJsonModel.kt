/*
 * One coach of a member: member_id is required, while user_id may be missing or null.
 */
package velrato.android.coaching.domain.api.clubmember.coaches.jsonmodel

import com.squareup.moshi.JsonClass
import velrato.android.common.data.api.jsonModel.JsonModel

@JsonClass(generateAdapter = true)
data class ClubMemberCoachesJsonModel(var member_id: Long, var user_id: Long?) : JsonModel
