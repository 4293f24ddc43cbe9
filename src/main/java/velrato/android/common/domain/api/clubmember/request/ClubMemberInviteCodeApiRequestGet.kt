/*
 * GETs the invite code of one club member from club/{clubId}/member/{memberId}/invite_code.
 */
package velrato.android.common.domain.api.clubmember.request

import velrato.android.common.data.api.request.ApiRequestGet

class ClubMemberInviteCodeApiRequestGet(val clubId: Long, val memberId: Long) : ApiRequestGet() {
    override fun getUrl() = "club/$clubId/member/$memberId/invite_code"
}
