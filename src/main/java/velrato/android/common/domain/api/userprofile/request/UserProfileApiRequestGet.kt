/*
 * GET request for user/<userId>; for example, userId 42 gives user/42.
 */
package velrato.android.common.domain.api.userprofile.request

import velrato.android.common.data.api.request.ApiRequestGet

class UserProfileApiRequestGet(val userId: Int) : ApiRequestGet() {
    override fun getUrl() = "user/$userId"
}
