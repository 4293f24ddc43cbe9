/*
 * Dagger component in the app-application scope whose one injection target is
 * AchievementSyncWorker.
 */
package velrato.android.features.achievements.injection.component

import dagger.Component
import velrato.android.common.injection.scope.app.AppApplicationScope
import velrato.android.features.achievements.domain.sync.AchievementSyncWorker

@AppApplicationScope
@Component
interface AchievementsApplicationComponent {

    fun inject(worker: AchievementSyncWorker)

}
