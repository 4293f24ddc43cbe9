package velrato.android.common.domain.api.group.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

/**
 * A page of groups, of one club when a club id is given and matching the query when one is given.
 */
class GroupsApiRequestGet(val query: String?, val page: Int, val limit: Int, val clubId: Long?) : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse("group").buildUpon().apply {
        query?.let { appendQueryParameter("q", it) }
        clubId?.let { appendQueryParameter("club_id", it.toString()) }
        appendQueryParameter("page", page.toString())
        appendQueryParameter("limit", limit.toString())
    }.build().toString()
}
