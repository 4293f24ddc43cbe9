/*
 * Builds a PUT to an update's like path with liked sent as 1 or 0; its key is liked, unlike the
 * message like body.
 */
package velrato.android.common.domain.api.socialupdate.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class SocialUpdateLikeApiRequestPut(val remoteId: Long, val liked: Boolean) : ApiRequestPut() {
    override fun getUrl() = "socialupdate/$remoteId/like"
    override val jsonBody: JSONObject get() = JSONObject().put("liked", if (liked) 1 else 0)
}
