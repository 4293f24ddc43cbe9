/*
 * Runs the achievement download as one sync step inside an RxJava Single. Definitions are
 * downloaded first, then instances, and the calling thread blocks until both finish. The step is
 * skipped for club members whose club has the ACTIVITY_CALENDAR feature. onSuccess(0L) is called
 * on every path, including after a failure has been handed to OnSyncError.
 */
package velrato.android.features.achievements.domain.sync

import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single

class AchievementSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var downloadAchievementDefinitions: DownloadAchievementDefinitions
    @Inject lateinit var downloadAchievementInstances: DownloadAchievementInstances
    @Inject lateinit var syncPermissionInteractor: SyncPermissionInteractor

    override fun sync(): Single<Number> = Single.create<Number> { subscriber ->
        if (!(syncPermissionInteractor.userDetails.isClubMember() &&
                !syncPermissionInteractor.clubFeatures.hasFeature(ClubFeatureOption.ACTIVITY_CALENDAR))
        ) {
            // runBlocking lets the suspend downloads run inside the Single's callback, which
            // cannot suspend.
            runBlocking {
                try {
                    Logger.debug("Run achievement sync task")
                    downloadAchievementDefinitions.download()
                    // This runs after definitions, so if the definitions download throws, the
                    // instances download is not attempted.
                    downloadAchievementInstances.download()
                } catch (t: Throwable) {
                    OnSyncError(subscriber).call(t)
                }
            }
            Logger.debug("Run achievement sync task finished")
        } else {
            Logger.debug("Run achievement sync task -- SKIPPED")
        }
        subscriber.onSuccess(0L)
    }
}
