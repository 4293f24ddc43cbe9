/*
 * Runs the video-on-demand download as a sync task. It is skipped for a club member whose club
 * lacks the fitness-on-demand feature, or when under seven days have passed since the last
 * recorded sync. The work blocks inside the Single, which emits 0 whether the download ran, was
 * skipped or failed.
 */
package velrato.android.features.vod.domain.sync

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.CommonSyncTimestampTracker.Options
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class VideoOnDemandSyncTask @Inject constructor() : SyncTask() {
    @Inject
    lateinit var syncPermissionInteractor: SyncPermissionInteractor

    @Inject
    lateinit var downloadContent: DownloadVideoOnDemandContent

    override fun sync(): Single<Number> {
        return Single.create { subscriber ->
            runBlocking {
                // Only a club member without the feature is blocked; a non-member passes this
                // check.
                val canSync = !(syncPermissionInteractor.userDetails.isClubMember() &&
                    !syncPermissionInteractor.clubFeatures.hasFeature(ClubFeatureOption.FITNESS_ON_DEMAND))
                // Skip when the feature is unavailable or the last sync is too recent
                if (!canSync ||
                    TimeUnit.MILLISECONDS.toDays(Timestamp.now().millis -
                        CommonSyncTimestampTracker.getLastSyncTimestamp(Options.VIDEO_ON_DEMAND).millis) < 7
                ) {
                    Logger.debug("Run Video on Demand sync task -- SKIPPED")
                    return@runBlocking
                }

                Logger.debug("Run Video on Demand sync task")
                try {
                    downloadContent.download()
                    // The timestamp is recorded only after the download returns, so a failed
                    // download keeps the old timestamp.
                    CommonSyncTimestampTracker.onSyncFinished(Options.VIDEO_ON_DEMAND, Timestamp.now())
                    Logger.debug("Video on Demand sync task finished")
                } catch (exception: Throwable) {
                    Logger.error("Video on Demand sync task -- FAILED")
                }
            }
            subscriber.onSuccess(0L)
        }
    }

    companion object
}
