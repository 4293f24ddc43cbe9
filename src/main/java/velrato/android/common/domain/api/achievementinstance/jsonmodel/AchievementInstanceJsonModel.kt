/*
 * JSON model of one achievement record; ach_id, progress, deleted and timestamp_achieved are named
 * exactly as their JSON keys.
 */
package velrato.android.common.domain.api.achievementinstance.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class AchievementInstanceJsonModel(
        val ach_id: Long,
        val progress: Int,
        val deleted: Int,
        val timestamp_achieved: Long
) : JsonModel
