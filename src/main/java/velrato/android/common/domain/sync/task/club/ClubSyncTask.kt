/*
 * Builds the club sync Single, which takes one of two shapes depending on the app. The food
 * tracker app only downloads clubs and maps the result to 0. Other apps chain the download, the
 * local club query and the entity downloads through ClubSyncStep.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.logging.Logger
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.OnSyncError
import rx.Single
import javax.inject.Inject

class ClubSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var downloadClubs: DownloadClubs
    /**
     * ClubSyncStep reads clubRepository and downloadClubEntities through this task, so both must
     * be injected before sync() runs.
     */
    @Inject lateinit var clubRepository: ClubRepository

    @Inject lateinit var syncBus: SyncBus

    @Inject lateinit var downloadClubEntities: DownloadClubEntities

    @Suppress("UNCHECKED_CAST")
    override fun sync(): Single<Number> {

        Logger.debug("Run club sync task")

        // The casts to Single<Number> are unchecked, so the value type is not verified at this
        // point.
        if (userDetails.isFoodTrackerApp) {
            return Single.create(downloadClubs)
                    .map(ActivityDataListSelector.longToZero) as Single<Number>
        } else {
            // The club download comes first, then step 0 and step 1; success is recorded against
            // the CLUB timestamp.
            return Single.create<Any?> { singleSubscriber ->
                Single.create(downloadClubs)
                        .flatMap(ClubSyncStep(this, 0))
                        .flatMap(ClubSyncStep(this, 1))
                        .subscribe(ClubSyncTaskSyncClubsOnSuccessClosure(this, singleSubscriber, CommonSyncTimestampTracker.Options.CLUB), OnSyncError(singleSubscriber))
            } as Single<Number>
        }
    }
}
