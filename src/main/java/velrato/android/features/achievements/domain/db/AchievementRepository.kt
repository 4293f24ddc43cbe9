/*
 * Reads achievements from the local database by joining each instance row to its definition on
 * ach_id and skipping rows flagged deleted; the injected mapper turns each joined row into an
 * Achievement.
 */
package velrato.android.features.achievements.domain.db

import velrato.android.common.data.db.Repository
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper

import javax.inject.Inject

class AchievementRepository @Inject constructor() : Repository<Achievement>() {

    @Inject
    lateinit var mapper: AchievementMapper

    suspend fun findAllAchievements(): List<Achievement> {
        // Because the order is descending, instances whose timestamp_achieved is still 0 sort
        // after the achieved ones.
        return mapQuery("SELECT d.*, i.* FROM achievement_instance i INNER JOIN achievement_definition d ON i.ach_id = d.ach_id WHERE i.deleted = 0 ORDER BY i.timestamp_achieved DESC", mapper)
    }

    suspend fun findInProgressAchievements(): List<Achievement> {
        // Keeps rows not yet achieved (timestamp_achieved 0) that have some progress; a row with
        // progress 0 is left out, and higher progress comes first.
        return mapQuery("SELECT d.*, i.* FROM achievement_instance i INNER JOIN achievement_definition d ON i.ach_id = d.ach_id WHERE i.deleted = 0 AND i.timestamp_achieved = 0 AND progress > 0 ORDER BY i.progress DESC", mapper)
    }
}
