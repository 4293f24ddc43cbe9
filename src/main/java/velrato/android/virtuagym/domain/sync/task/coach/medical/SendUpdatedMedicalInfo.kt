/*
 * Pushes locally updated medical info records to the server as an Rx Single source. call loads the
 * updated records from the repository, sends one PUT per record through forEachParallel, and then
 * reports success to the subscriber. An exception from loading or from the parallel loop goes to
 * OnSyncError instead. The outcome of each record is decided in sendMedicalInfoPutRequest: a
 * successful response runs the clean operation, and a not-found response deletes the row locally.
 */
package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.coaching.domain.api.medicalinfo.requester.MedicalInfoApiRequester
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.db.medical.operation.CleanMedicalInfoByLocalId
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.isNotFound
import velrato.android.common.extensions.isRateLimited
import velrato.android.logging.Logger
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber

class SendUpdatedMedicalInfo @Inject constructor() : Single.OnSubscribe<Long> {
    @Inject lateinit var repository: MedicalInfoRepository
    @Inject lateinit var requester: MedicalInfoApiRequester
    @Inject lateinit var dataMapper: MedicalInfoDataMapper

    internal suspend fun sendMedicalInfoPutRequest(medicalInfo: MedicalInfo) {
        try {
            val response = requester.put(medicalInfo)
            if (response.isSuccessful) {
                // The clean operation runs only after the server accepted the PUT, so a failed
                // request leaves the record to be picked up by findUpdated again.
                CleanMedicalInfoByLocalId(medicalInfo).execute()
            } else if (response.isNotFound()) {
                // A not-found response drops the local row, so it is not retried on the next sync.
                // A rate-limited response keeps the row so it is sent again on the next sync.
                dataMapper.deleteByLocalId(medicalInfo)
            }
        } catch (e: Throwable) {
            // The exception is caught per record, so it is logged and never reaches the catch in
            // call, and the task can still report success.
            Logger.logException(e)
        }
    }

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        // runBlocking holds the subscribing thread until the block finishes, so success or error
        // is signalled after the loop returns.
        runBlocking {
            try {
                val medicalInfos = repository.findUpdated()
                medicalInfos.forEachParallel { medicalInfo ->
                    sendMedicalInfoPutRequest(medicalInfo)
                }
                OnSuccessLogTime<Any>(singleSubscriber, "updated medical info synced").call()
            } catch(e: Throwable) {
                OnSyncError(singleSubscriber).call(e)
            }
        }
    }
}
