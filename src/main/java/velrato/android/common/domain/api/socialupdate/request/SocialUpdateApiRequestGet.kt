/*
 * Builds the GET for one social update by its remote id, for example socialupdate/42.
 */
package velrato.android.common.domain.api.socialupdate.request

import velrato.android.common.data.api.request.ApiRequestGet

class SocialUpdateApiRequestGet(val remoteId: Number) : ApiRequestGet() {
    override fun getUrl() = "socialupdate/$remoteId"
}
