/*
 * Builds a GET request for a page of a user's followers, with offset and limit added as query
 * parameters.
 */
package velrato.android.common.domain.api.userprofile.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

class UserProfileFollowersApiRequestGet(val userId: Long, val offset: Int, val limit: Int) : ApiRequestGet() {
    /**
     * Uri.Builder appends the parameters; for example, userId 7, offset 20 and limit 10 give
     * user/7/followers?offset=20&limit=10.
     */
    override fun getUrl(): String = Uri.parse("user/$userId/followers").buildUpon()
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
}
