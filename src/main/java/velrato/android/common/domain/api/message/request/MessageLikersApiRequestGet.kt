/*
 * Builds the paged GET for a message's likers with Uri.Builder, so message 5, page 2 and limit 20
 * give message/5/likes?page=2&limit=20.
 */
package velrato.android.common.domain.api.message.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

class MessageLikersApiRequestGet(val messageId: Long, val page: Int, val limit: Int) : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse("message/$messageId/likes").buildUpon()
            .appendQueryParameter("page", page.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
}
