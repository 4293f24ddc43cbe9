/*
 * Builds the paged GET for one user's social update stream. The content filter comes from
 * SocialUpdateRequester.ContentType, so this request and the requester share one enum.
 */
package velrato.android.common.domain.api.socialupdate.request

import android.net.Uri
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.domain.api.socialupdate.requester.SocialUpdateRequester

/** The stream of [userId] as [viewerUserId] sees it. */
class SocialUpdateUserApiRequestGet(val userId: Int, val viewerUserId: Long, val contentType: SocialUpdateRequester.ContentType, val page: Int, val limit: Int) : ApiRequestGet() {
    /**
     * Uri.Builder encodes each value, so user 4 viewed by 9 with ALL, page 0 and limit 20 gives
     * user/4/socialupdate?viewer_id=9&content=all&page=0&limit=20.
     */
    override fun getUrl(): String = Uri.parse("user/$userId/socialupdate").buildUpon()
            .appendQueryParameter("viewer_id", viewerUserId.toString())
            .appendQueryParameter("content", contentType.technicalName)
            .appendQueryParameter("page", page.toString())
            .appendQueryParameter("limit", limit.toString())
            .build().toString()
}
