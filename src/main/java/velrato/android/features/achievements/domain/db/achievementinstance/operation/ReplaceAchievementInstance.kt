package velrato.android.features.achievements.domain.db.achievementinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstance
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper

/**
 * Updates the row with the same ach_id in place, so a stored viewed flag survives a sync that
 * brings viewed as false, and inserts instances not stored yet.
 */
class ReplaceAchievementInstance(instances: List<AchievementInstance>) :
    AsyncDatabaseListTransaction<AchievementInstance>(instances) {

    private val mapper = AchievementInstanceMapper()

    override fun measureItem(item: AchievementInstance): Int {
        val values = mapper.toContentValues(item)
        if (database.update("achievement_instance", values, "ach_id = ?", arrayOf(item.achId.toString())) > 0) {
            return 1
        }
        return if (database.insert("achievement_instance", null, values) > 0) 1 else 0
    }
}
