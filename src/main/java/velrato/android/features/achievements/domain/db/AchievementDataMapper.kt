/*
 * Provides an async database operation that marks an achievement viewed, both in memory and in its
 * stored instance row.
 */
package velrato.android.features.achievements.domain.db

import android.content.ContentValues
import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.features.achievements.domain.model.achievement.Achievement
import javax.inject.Inject

class AchievementDataMapper @Inject constructor() : DataMapper() {

    /**
     * Flags the achievement's instance as viewed, so it no longer counts as unseen.
     */
    fun markAchievementViewedOperation(achievement: Achievement) = object : AsyncDatabaseOperation<Int>() {
        override fun compute(): Int {
            achievement.instance.isViewed = true
            // Sets viewed to 1 on every achievement_instance row with the achievement's ach_id and
            // returns how many rows changed, which is 0 when none is stored.
            return database.update("achievement_instance", ContentValues().apply { put("viewed", 1) },
                "ach_id = ?", arrayOf(achievement.achId.toString()))
        }
    }
}
