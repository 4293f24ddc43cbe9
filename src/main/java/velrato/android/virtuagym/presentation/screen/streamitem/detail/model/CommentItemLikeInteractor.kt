/*
 * Sends like and unlike requests for one comment row. Each response passes through
 * ApiResponseErrorFunc, which runs a callback only when the response is unsuccessful; that
 * callback flips the row's liked flag and like count back to the opposite state. The response
 * itself is emitted either way, so callers see the original ApiResponse even after a failure.
 */
package velrato.android.virtuagym.presentation.screen.streamitem.detail.model

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.comment.request.CommentLikeApiRequestPut
import velrato.android.common.domain.api.comment.requester.CommentRequester
import velrato.android.common.extensions.singleIoMain
import rx.Single
import javax.inject.Inject

class CommentItemLikeInteractor @Inject constructor() {

    @Inject
    lateinit var commentRequester: CommentRequester

    fun like(commentItem: StreamItemDetailCommentItem): Single<ApiResponse> {
        val apiResponseSingle = commentRequester.executeApiRequest(CommentLikeApiRequestPut(commentItem.remoteId, true))
        return apiResponseSingle.map(ApiResponseErrorFunc<ApiResponse>({
            commentItem.userLiked = false
            // Keeps the count from going below zero: a failed like on a row that shows 0 likes
            // leaves it at 0.
            if (commentItem.numberOfLikes > 0) {
                commentItem.numberOfLikes--
            }
        })).singleIoMain()
    }

    fun unlike(commentItem: StreamItemDetailCommentItem): Single<ApiResponse> {
        val apiResponseSingle = commentRequester.executeApiRequest(CommentLikeApiRequestPut(commentItem.remoteId, false))
        return apiResponseSingle.map(ApiResponseErrorFunc<ApiResponse>({
            commentItem.userLiked = true
            commentItem.numberOfLikes++
        })).singleIoMain()
    }
}
