/*
 * PUT to user/<userId>/like that sends like as 1 or 0 rather than as a JSON boolean.
 */
package velrato.android.common.domain.api.userprofile.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class UserProfileLikeApiRequestPut(val userId: Long, val like: Boolean) : ApiRequestPut() {
    override fun getUrl() = "user/$userId/like"
    override val jsonBody: JSONObject get() = JSONObject().put("like", if (like) 1 else 0)
}
