/*
 * Gives the presentation layer the stored achievements by delegating to the repository, which must
 * be injected before findAllAchievements suspends on it.
 */
package velrato.android.features.achievements.presentation.model

import velrato.android.features.achievements.domain.db.AchievementRepository
import velrato.android.features.achievements.domain.model.achievement.Achievement
import javax.inject.Inject

class AchievementModel @Inject constructor() {

    @Inject lateinit var repository: AchievementRepository

    suspend fun findAllAchievements(): List<Achievement> = repository.findAllAchievements()
}
