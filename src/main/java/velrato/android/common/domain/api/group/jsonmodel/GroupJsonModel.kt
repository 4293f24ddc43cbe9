/*
 * Holds one group as the group endpoints return it, with property names matching the JSON keys.
 * Flags such as joinable, joined and archived are Ints, and constructor defaults give 0, empty
 * strings or null for every field except id and name.
 */
package velrato.android.common.domain.api.group.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class GroupJsonModel(
        val id: Long,
        val name: String,
        val description: String = "",
        val language: String = "",
        val joinable: Int = 0,
        val allowed_to_comment: Int = 0,
        val can_post: Int = 0,
        val member_count: Int = 0,
        val joined: Int = 0,
        val pending_invitation: Int = 0,
        val club_id: Long? = null,
        val avatar_url: String? = null,
        val header_image: String? = null,
        val dynamic: Int = 0,
        val archived: Int = 0
) : JsonModel
