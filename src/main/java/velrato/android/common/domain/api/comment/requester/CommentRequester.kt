/*
 * Runs a comment request and builds Comment objects by hand with org.json from the result array in
 * the reply body.
 */
package velrato.android.common.domain.api.comment.requester

import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.model.comment.Comment
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

/** The comments of a message or stream item (requests in comment/request); names as in the socialupdate table. */
open class CommentRequester @Inject constructor() : ApiRequester() {

    /**
     * A body without a result array gives an empty list, but the body itself must parse as a JSON
     * object or the map throws.
     */
    fun getAll(request: ApiRequest): Single<List<Comment>> = executeApiRequest(request).map { response ->
        val result = JSONObject(response.body).optJSONArray("result")
        List(result?.length() ?: 0) {
            with(result!!.getJSONObject(it)) {
                // comment_id is required. Other missing keys fall back to 0 or "", an empty avatar
                // becomes null, and the 1/0 flags become Booleans.
                Comment(
                    getLong("comment_id"), optLong("parent_id"), optString("comment"), optLong("user_id"), optString("user_displayname"),
                    optString("user_avatar").ifEmpty { null }, optInt("nr_likes"), optInt("user_liked") == 1, optLong("timestamp"),
                    optInt("posted_by_employee") == 1
                )
            }
        }
    }
}
