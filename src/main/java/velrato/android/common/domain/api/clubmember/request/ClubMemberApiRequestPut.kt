/*
 * PUTs the given JSON to club_member/{memberId}; the URL addresses the member by id alone, with no
 * club.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class ClubMemberApiRequestPut(val memberId: Long, val requestBody: JSONObject) : ApiRequestPut() {
    override fun getUrl() = "club_member/$memberId"
    override val jsonBody: JSONObject get() = requestBody
}
