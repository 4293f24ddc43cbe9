/*
 * Holds one group member: the user id, with name and avatar defaulting to null.
 */
package velrato.android.common.domain.api.groupmember.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class GroupMemberJsonModel(
        val user_id: Long,
        val name: String? = null,
        val avatar: String? = null
) : JsonModel
