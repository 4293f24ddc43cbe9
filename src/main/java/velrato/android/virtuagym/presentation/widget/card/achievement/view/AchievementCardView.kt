/*
 * The calls a presenter uses to drive the achievements card: set its title, list achievements,
 * open details or hide it.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement.view

import velrato.android.features.achievements.domain.model.achievement.Achievement

interface AchievementCardView {
    fun setCardTitle(title: String)

    fun showAchievementDetails(achievement: Achievement)

    fun showAchievements(achievementList: List<Achievement>)

    fun hide()
}
