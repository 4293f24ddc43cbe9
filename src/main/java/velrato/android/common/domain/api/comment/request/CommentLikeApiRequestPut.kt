/*
 * PUTs a like or an unlike of one comment, with the Boolean sent as like 1 or 0.
 */
package velrato.android.common.domain.api.comment.request

import velrato.android.common.data.api.request.ApiRequestPut
import org.json.JSONObject

class CommentLikeApiRequestPut(val commentId: Long, val like: Boolean) : ApiRequestPut() {
    override fun getUrl() = "comment/$commentId/like"
    override val jsonBody: JSONObject get() = JSONObject().put("like", if (like) 1 else 0)
}
