/*
 * Holds one ranking row: the user, their ranking and difference since the start, plus a nullable
 * avatar and unit.
 */
package velrato.android.common.domain.api.challenge.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class ChallengeRankingJsonModel(
        val user_id: Long,
        val ranking: Double,
        val user_avatar: String?,
        val user_displayname: String,
        val dif_since_start: Double,
        val unit: String?
) : JsonModel
