/*
 * Posts every record that repository.findUnsynced returns, in parallel through forEachParallel,
 * and reports to the subscriber once all posts are done. A failing post is logged inside
 * sendMedicalInfoPostRequest and does not fail the step. Errors reach the subscriber from finding
 * the records or from the parallel run itself, not from single posts.
 */
package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.coaching.domain.api.medicalinfo.requester.MedicalInfoApiRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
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

/** Posts medical info created locally; a created record keeps the guid the server gave it. */
class SendUnsyncedMedicalInfo @Inject constructor() : Single.OnSubscribe<Long> {
    @Inject lateinit var repository: MedicalInfoRepository
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var requester: MedicalInfoApiRequester
    @Inject lateinit var dataMapper: MedicalInfoDataMapper

    /**
     * A successful post stores the server's uuid as guid, which is null if the body or result is
     * missing, and then runs CleanMedicalInfoByLocalId. A not-found answer deletes the local
     * record by local id, and any other failed answer leaves the record unchanged.
     */
    private suspend fun sendMedicalInfoPostRequest(medicalInfo: MedicalInfo) {
        try {
            val response = requester.post(medicalInfo)
            if (response.isSuccessful) {
                medicalInfo.guid = response.body()?.result?.uuid
                CleanMedicalInfoByLocalId(medicalInfo).execute()
            } else if (response.isNotFound()) {
                dataMapper.deleteByLocalId(medicalInfo)
            }
        } catch (e: Throwable) {
            Logger.logException(e)
        }
    }

    override fun call(singleSubscriber: SingleSubscriber<in Long>) {
        // runBlocking keeps call() from returning before every post has ended, so success is
        // reported only after the uploads.
        runBlocking {
            try {
                repository.findUnsynced().forEachParallel { sendMedicalInfoPostRequest(it) }
                OnSuccessLogTime<Any>(singleSubscriber, "unsynced medical info synced").call()
            } catch (e: Throwable) {
                OnSyncError(singleSubscriber).call(e)
            }
        }
    }
}
