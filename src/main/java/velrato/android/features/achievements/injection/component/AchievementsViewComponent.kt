/*
 * Dagger component in view scope that fills the @Inject fields of the achievement view holder,
 * badge and dialog; Dagger picks each inject overload by the argument's static type.
 */
package velrato.android.features.achievements.injection.component

import dagger.Component
import velrato.android.common.injection.scope.ViewScope
import velrato.android.features.achievements.presentation.view.AchievementViewHolder
import velrato.android.features.achievements.presentation.widget.AchievementBadge
import velrato.android.features.achievements.presentation.widget.AchievementDialog

@ViewScope
@Component
interface AchievementsViewComponent {

    fun inject(view: AchievementViewHolder)

    fun inject(widget: AchievementBadge)

    fun inject(view: AchievementDialog)
}
