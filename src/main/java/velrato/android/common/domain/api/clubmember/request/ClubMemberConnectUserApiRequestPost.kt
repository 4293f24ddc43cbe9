/*
 * POSTs the given JSON to club/{clubId}/member/connect, such as a body built by
 * ClubMemberConnectUserJsonRequestBody.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.data.api.request.ApiRequestPost
import org.json.JSONObject

class ClubMemberConnectUserApiRequestPost(val clubId: Long, val requestBody: JSONObject) : ApiRequestPost() {
    override fun getUrl() = "club/$clubId/member/connect"
    override val jsonBody: JSONObject get() = requestBody
}
