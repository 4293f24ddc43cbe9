/*
 * PUT to user/<userId>/following/<profileId>, sending follow as 1 or 0.
 */
package velrato.android.common.domain.api.userprofile.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class UserProfileFollowApiRequestPut(val profileId: Long, val follow: Boolean, val userId: Long) : ApiRequestPut() {
    /**
     * userId is the first path segment and profileId the last, so their order matters.
     */
    override fun getUrl() = "user/$userId/following/$profileId"
    override val jsonBody: JSONObject get() = JSONObject().put("follow", if (follow) 1 else 0)
}
