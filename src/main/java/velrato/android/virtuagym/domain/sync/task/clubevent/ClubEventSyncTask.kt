package velrato.android.virtuagym.domain.sync.task.clubevent

import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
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
        // The zero is only a seed value; the actual work is delegated to CaseDispatchFunc1 with
        // this task.
        @Suppress("UNCHECKED_CAST")
        return Single.just(0).flatMap { CaseDispatchFunc1(this).call(it) as Single<Number> }
    }
}
