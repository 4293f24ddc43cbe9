/*
 * Writes each definition through a SQLite replace, counting 1 for each row written and 0 when the
 * write fails.
 */
package velrato.android.features.achievements.domain.db.achievementdefinition.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinition
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper

/**
 * Stores each definition, replacing the row with the same ach_id.
 */
class ReplaceAchievementDefinition(definitions: List<AchievementDefinition>) :
    AsyncDatabaseListTransaction<AchievementDefinition>(definitions) {

    private val mapper = AchievementDefinitionMapper()

    /**
     * replace returns the new row id, or -1 on error, so only a positive id counts as stored.
     */
    override fun measureItem(item: AchievementDefinition): Int =
        if (database.replace("achievement_definition", null, mapper.toContentValues(item)) > 0) 1 else 0
}
