package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.activity_core.trainingsessions.sync.SyncTaskOnSubscribe
import velrato.android.common.domain.sync.task.SyncTask
import javax.inject.Inject
import rx.Single

/**
 * Medical info of the selected coach client: sends deleted, unsynced and updated records, then
 * downloads (the steps are chained by SyncTaskOnSubscribe).
 */
class CoachClientMedicalInfoSyncTask @Inject constructor() : SyncTask() {
    @Inject lateinit var sendDeletedMedicalInfo: SendDeletedMedicalInfo
    @Inject lateinit var sendUnsyncedMedicalInfo: SendUnsyncedMedicalInfo
    @Inject lateinit var sendUpdatedMedicalInfo: SendUpdatedMedicalInfo
    @Inject lateinit var downloadMedicalInfo: DownloadMedicalInfo

    override fun sync(): Single<Number> = Single.create(SyncTaskOnSubscribe(this)).map { 0 }
}
