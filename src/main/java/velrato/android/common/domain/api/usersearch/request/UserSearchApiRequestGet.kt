/*
 * GET request for user/search with the query and paging values sent as parameters.
 */
package velrato.android.common.domain.api.usersearch.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

/** A page of users matching the query. */
class UserSearchApiRequestGet(val query: String, val page: Int, val limit: Int) : ApiRequestGet() {
    /**
     * Uri.Builder percent-encodes the values; for example, "run club" with page 2 and limit 20
     * gives user/search?q=run%20club&page=2&limit=20.
     */
    override fun getUrl(): String = Uri.parse("user/search").buildUpon()
        .appendQueryParameter("q", query)
        .appendQueryParameter("page", page.toString())
        .appendQueryParameter("limit", limit.toString())
        .build().toString()
}
