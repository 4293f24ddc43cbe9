/*
 * Builds the GET for one group with the user id as a query, for example group/3?user_id=9.
 */
package velrato.android.common.domain.api.group.request

import velrato.android.common.data.api.request.ApiRequestGet

class GroupDetailApiRequestGet(val groupId: Long, val userId: Long) : ApiRequestGet() {
    override fun getUrl() = "group/$groupId?user_id=$userId"
}
