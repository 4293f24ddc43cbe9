/*
 * A WorkManager worker that runs the achievement sync. It injects itself while being constructed
 * and gives SyncWorker the Single from AchievementSyncTask.sync(). Injection happens in init,
 * before createSyncSingle can read achievementSyncTask; otherwise reading the lateinit field would
 * throw.
 */
package velrato.android.features.achievements.domain.sync

import android.content.Context
import androidx.work.WorkerParameters
import velrato.android.common.domain.sync.worker.SyncWorker
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector
import velrato.android.features.achievements.injection.component.AchievementsApplicationComponent
import javax.inject.Inject
import rx.Single

class AchievementSyncWorker(context: Context, params: WorkerParameters) : SyncWorker(context, params) {

    @Inject lateinit var achievementSyncTask: AchievementSyncTask

    init {
        prepareSync()
    }

    /**
     * Resolved on first access and reused after that.
     */
    private val syncType: SyncWorkerManager.SyncWorkerType by lazy {
        AchievementSyncWorkerType.ACHIEVEMENT_SYNC.type
    }

    override fun getSyncWorkerType() = syncType

    override fun createSyncSingle(): Single<Number> = achievementSyncTask.sync()

    override fun prepareSync() {
        // The common injector returns a general component, which is cast here to the achievements
        // component that can inject this worker.
        val applicationComponent = CommonInjector
            .getComponent(AchievementsApplicationComponent::class, this) as AchievementsApplicationComponent
        applicationComponent.inject(this)
    }
}
