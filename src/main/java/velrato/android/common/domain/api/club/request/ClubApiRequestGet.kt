package velrato.android.common.domain.api.club.request

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.request.ApiRequestGet

/**
 * One club when a club id is given, else the clubs of the current user.
 */
class ClubApiRequestGet(val clubId: Long? = null) : ApiRequestGet() {
    override fun getUrl() = if (clubId == null) "club" else "club/$clubId"
    override fun getVersion() = ApiRequest.Version.V0
}
