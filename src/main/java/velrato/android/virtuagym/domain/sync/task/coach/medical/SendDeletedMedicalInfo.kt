/*
 * Pushes locally deleted medical info to the server as an RxJava Single source. On subscribe it
 * loads deleted records from the repository and sends a delete request for each in parallel. A
 * local row is removed once the server accepts the delete or reports it missing; only failures
 * outside the per-record sends reach the sync error handler.
 */
package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.coaching.domain.api.medicalinfo.requester.MedicalInfoApiRequester
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.extensions.forEachParallel
import velrato.android.common.extensions.isNotFound
import velrato.android.common.extensions.isRateLimited
import velrato.android.logging.Logger
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class SendDeletedMedicalInfo @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject lateinit var repository: MedicalInfoRepository
    @Inject lateinit var requester: MedicalInfoApiRequester
    @Inject lateinit var dataMapper: MedicalInfoDataMapper

    /**
     * Any exception from the request or the local delete is logged and swallowed, so one failing
     * record neither stops the others nor fails the sync.
     */
    private suspend fun sendMedicalInfoDeleteRequest(medicalInfo: MedicalInfo) {
        try {
            val response = requester.delete(medicalInfo)

            // Not-found means the server no longer has the record, so the local copy can go. A
            // rate-limited response keeps the local row, so that deletion is retried on a later sync.
            if (response.isSuccessful || response.isNotFound()) {
                dataMapper.deleteByLocalId(medicalInfo)
            }
        } catch (exception: Throwable) {
            Logger.logException(exception)
        }
    }

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        // runBlocking holds the subscribing thread until every parallel request finishes, so
        // success is reported only after all sends complete.
        runBlocking {
            try {
                repository.findDeleted().forEachParallel(this@SendDeletedMedicalInfo::sendMedicalInfoDeleteRequest)

                OnSuccessLogTime<Any>(singleSubscriber, "deleted medical info send").call()
            } catch (e: Throwable) {
                OnSyncError(singleSubscriber).call(e)
            }
        }
    }
}
