/*
 * Holds one achievement definition's fields; only type and achievedMessage may be null.
 */
package velrato.android.features.achievements.domain.model.achievementdefinition

class AchievementDefinition(
    val id: Long,
    val name: String,
    val urlId: String,
    val thumb: String,
    val hidden: Boolean,
    val points: Int,
    val type: String?,
    val achievedMessage: String?,
    val hint: String
)
