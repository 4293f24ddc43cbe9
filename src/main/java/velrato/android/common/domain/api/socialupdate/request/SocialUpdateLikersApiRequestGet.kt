/*
 * Builds the paged GET for an update's likers with Uri.Builder, so remote id 8, page 1 and limit
 * 30 give socialupdate/8/likes?page=1&limit=30. SocialUpdateRequester.getLikers sends it.
 */
package velrato.android.common.domain.api.socialupdate.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet

class SocialUpdateLikersApiRequestGet(val remoteId: Long, val page: Int, val limit: Int) : ApiRequestGet() {
    override fun getUrl(): String = Uri.parse("socialupdate/$remoteId/likes").buildUpon()
            .appendQueryParameter("page", page.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
}
