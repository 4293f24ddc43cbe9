/*
 * POSTs to club/{clubId}/member/{memberId}/invite without overriding jsonBody.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.data.api.request.ApiRequestPost

class ClubMemberSendInviteEmailApiRequestPost(val clubId: Long, val memberId: Long) : ApiRequestPost() {
    override fun getUrl() = "club/$clubId/member/$memberId/invite"
}
