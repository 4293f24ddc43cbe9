/*
 * Builds a GET request for a user's support_access path, with the target user id in the path.
 */
package velrato.android.common.domain.api.supportaccess.request

import velrato.android.common.data.api.request.ApiRequestGet

class SupportAccessApiRequestGet(val targetUserId: Long) : ApiRequestGet() {
    override fun getUrl() = "user/$targetUserId/support_access"
}
