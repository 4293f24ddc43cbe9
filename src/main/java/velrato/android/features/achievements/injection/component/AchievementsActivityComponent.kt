/*
 * Declares the injection of the achievements screen's dependencies into AchievementActivity.
 */
package velrato.android.features.achievements.injection.component

import velrato.android.features.achievements.presentation.view.AchievementActivity

interface AchievementsActivityComponent {
    fun inject(activity: AchievementActivity)
}
