/*
 * Builds the GET for one message by its id, for example message/12.
 */
package velrato.android.common.domain.api.message.request

import velrato.android.common.data.api.request.ApiRequestGet

class MessageDetailApiRequestGet(val messageId: Long) : ApiRequestGet() {
    override fun getUrl() = "message/$messageId"
}
