/*
 * Holds one achievement's row view. At construction it looks up the achievements view component
 * for the given view and injects itself, so the bus is set as soon as the holder exists.
 */
package velrato.android.features.achievements.presentation.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.injection.CommonInjector
import velrato.android.features.achievements.domain.model.achievement.Achievement
import velrato.android.features.achievements.injection.component.AchievementsViewComponent
import velrato.android.features.achievements.presentation.AchievementBus
import javax.inject.Inject

/**
 * One achievement of the list; a tap publishes it on the achievement bus.
 */
class AchievementViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    @Inject lateinit var achievementBus: AchievementBus

    /**
     * Set by the code that binds the row; reading it before that throws.
     */
    lateinit var achievement: Achievement

    init {
        (CommonInjector.getComponent(AchievementsViewComponent::class, view) as AchievementsViewComponent).inject(this)
    }
}
