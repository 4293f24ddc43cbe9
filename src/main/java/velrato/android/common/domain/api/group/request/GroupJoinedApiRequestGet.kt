/*
 * Builds the GET for the groups listed under one user, for example user/9/group.
 */
package velrato.android.common.domain.api.group.request

import velrato.android.common.data.api.request.ApiRequestGet

class GroupJoinedApiRequestGet(val userId: Long) : ApiRequestGet() {
    override fun getUrl() = "user/$userId/group"
}
