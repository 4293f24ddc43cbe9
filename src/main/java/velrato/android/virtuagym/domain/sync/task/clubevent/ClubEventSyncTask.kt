package velrato.android.virtuagym.domain.sync.task.clubevent

import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.SyncTask
import javax.inject.Inject
import rx.Single

class ClubEventSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var downloadClubEvents: DownloadClubEvents

    @Inject
    lateinit var permissionInteractor: SyncPermissionInteractor

    override fun sync(): Single<Number> {
        // The zero is only a seed value; club events download only when club sync is allowed.
        @Suppress("UNCHECKED_CAST")
        return Single.just(0).flatMap { (if (permissionInteractor.isFitnessClubSyncAllowed()) Single.create(downloadClubEvents) else Single.just(0L)) as Single<Number> }
    }
}
