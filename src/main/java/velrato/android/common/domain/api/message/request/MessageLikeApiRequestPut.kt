/*
 * Builds a PUT to a message's like path, with a body of {"like": 1} when liked and {"like": 0}
 * otherwise.
 */
package velrato.android.common.domain.api.message.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class MessageLikeApiRequestPut(val messageId: Long, val liked: Boolean) : ApiRequestPut() {
    override fun getUrl() = "message/$messageId/like"
    override val jsonBody: JSONObject get() = JSONObject().put("like", if (liked) 1 else 0)
}
