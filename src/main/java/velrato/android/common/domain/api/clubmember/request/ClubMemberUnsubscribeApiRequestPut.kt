/*
 * PUTs to club/{clubId}/member/{memberId}/unsubscribe for one member, without overriding jsonBody.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.data.api.request.ApiRequestPut

class ClubMemberUnsubscribeApiRequestPut(val clubId: Long, val memberId: Long) : ApiRequestPut() {
    override fun getUrl() = "club/$clubId/member/$memberId/unsubscribe"
}
