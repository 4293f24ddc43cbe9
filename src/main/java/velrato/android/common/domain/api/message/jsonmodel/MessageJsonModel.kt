/*
 * Holds one message as the message endpoints return it; group_id and target_id may be null, and
 * the counts and liked flag default to 0.
 */
package velrato.android.common.domain.api.message.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class MessageJsonModel(
        val message_id: Int,
        val user_id: Long,
        val group_id: Long? = null,
        val target_id: Long? = null,
        val message: String? = null,
        val image: String? = null,
        val timestamp: Long = 0,
        val nr_likes: Int = 0,
        val nr_comments: Int = 0,
        val liked: Int = 0
) : JsonModel
