/*
 * GETs the comments of one message from message/{messageId}/comment.
 */
package velrato.android.common.domain.api.comment.request

import velrato.android.common.data.api.request.ApiRequestGet

class MessageCommentsApiRequestGet(val messageId: Long) : ApiRequestGet() {
    override fun getUrl() = "message/$messageId/comment"
}
