/*
 * Builds a CommentApiRequestPost from the stream item type, id and text, and runs it through the
 * injected CommentRequester, returning the response as a Single after singleIoMain.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.common.data.api.request.ApiRequestPost
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.comment.requester.CommentRequester
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.presentation.widget.stream.model.StreamItem
import org.json.JSONObject
import rx.Single
import javax.inject.Inject

/** Posts a comment on a message or a social update. */
class SendCommentInteractor @Inject constructor() {

    @Inject
    lateinit var commentRequester: CommentRequester

    /**
     * remoteId is widened to Long for the request.
     */
    fun sendComment(type: StreamItem.Type, remoteId: Int, text: String): Single<ApiResponse> =
        commentRequester.executeApiRequest(CommentApiRequestPost(type, remoteId.toLong(), text)).singleIoMain()

    class CommentApiRequestPost(val type: StreamItem.Type, val remoteId: Long, val text: String) : ApiRequestPost() {
        // Only MESSAGE uses the message path and every other type posts to socialupdate; MESSAGE
        // with remoteId 42 gives "message/42/comment".
        override fun getUrl() = (if (type == StreamItem.Type.MESSAGE) "message" else "socialupdate") + "/$remoteId/comment"
        // A new JSONObject is built on each read, holding the text under the "comment" key.
        override val jsonBody: JSONObject get() = JSONObject().put("comment", text)
    }
}
