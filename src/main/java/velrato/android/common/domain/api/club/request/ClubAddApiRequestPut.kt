/*
 * PUTs to user/{userId}/club/{clubId} to add that club to the user.
 */
package velrato.android.common.domain.api.club.request

import velrato.android.common.data.api.request.ApiRequestPut

class ClubAddApiRequestPut(val userId: Long, val clubId: Long) : ApiRequestPut() {
    override fun getUrl() = "user/$userId/club/$clubId"
}
