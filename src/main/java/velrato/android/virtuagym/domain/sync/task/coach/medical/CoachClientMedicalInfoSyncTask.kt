/*
 * Runs the four medical info steps as one sync Single on the io scheduler. Single.concat
 * subscribes to each step only after the previous one succeeded, so an error in one stops the
 * rest. Errors go to OnSyncError and completion to OnSuccessLogTime, both wrapping the outer
 * subscriber, and whatever that emits is mapped to 0.
 */
package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.task.SyncTask
import javax.inject.Inject
import velrato.android.logging.Logger
import rx.Single
import rx.schedulers.Schedulers

/**
 * Medical info of the selected coach client: sends deleted, unsynced and updated records, then
 * downloads, in that order.
 */
class CoachClientMedicalInfoSyncTask @Inject constructor() : SyncTask() {
    @Inject lateinit var sendDeletedMedicalInfo: SendDeletedMedicalInfo
    @Inject lateinit var sendUnsyncedMedicalInfo: SendUnsyncedMedicalInfo
    @Inject lateinit var sendUpdatedMedicalInfo: SendUpdatedMedicalInfo
    @Inject lateinit var downloadMedicalInfo: DownloadMedicalInfo

    override fun sync(): Single<Number> = Single.create<Any?> { singleSubscriber ->
        Logger.debug("Run medical info sync task")
        // As a result, the download runs only after deletions, new records and updates were all
        // sent without error.
        Single.concat(Single.create(sendDeletedMedicalInfo), Single.create(sendUnsyncedMedicalInfo), Single.create(sendUpdatedMedicalInfo), Single.create(downloadMedicalInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, OnSyncError(singleSubscriber), OnSuccessLogTime<Any>(singleSubscriber, "medical info sync task finished"))
    }.map { 0 }
}
