/*
 * GETs the comments of one stream item from socialupdate/{socialUpdateId}/comment.
 */
package velrato.android.common.domain.api.comment.request

import velrato.android.common.data.api.request.ApiRequestGet

class SocialUpdateCommentsApiRequestGet(val socialUpdateId: Long) : ApiRequestGet() {
    override fun getUrl() = "socialupdate/$socialUpdateId/comment"
}
