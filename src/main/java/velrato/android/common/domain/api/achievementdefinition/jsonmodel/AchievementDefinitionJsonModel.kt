/*
 * JSON model of one achievement definition; the property names are the JSON keys, and only type,
 * achieved_message and hint may be null.
 */
package velrato.android.common.domain.api.achievementdefinition.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

class AchievementDefinitionJsonModel(
        val id: Int,
        val name: String,
        val url_id: String,
        val thumb: String,
        val hidden: Int,
        val points: Int,
        val type: String?,
        val achieved_message: String?,
        val hint: String?
) : JsonModel
