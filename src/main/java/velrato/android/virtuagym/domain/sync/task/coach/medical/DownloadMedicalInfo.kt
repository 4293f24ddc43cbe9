/*
 * Downloads medical info for the selected coach client as an RxJava Single and writes it to the
 * local database. call blocks on a coroutine and looks up the selected client. It then fetches the
 * records changed since that client's stored medical-info sync timestamp. It splits them into
 * deletions and inserts or updates, which run concurrently, and only then reports success through
 * the timestamp updater. Any thrown error goes to OnSyncError instead.
 */
package velrato.android.virtuagym.domain.sync.task.coach.medical

import velrato.android.coaching.domain.api.medicalinfo.requester.MedicalInfoApiRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.medical.MedicalInfoDataMapper
import velrato.android.coaching.domain.db.medical.MedicalInfoRepository
import velrato.android.coaching.domain.db.medical.operation.DeleteMedicalInfoByRemoteId
import velrato.android.coaching.domain.db.medical.operation.InsertMedicalInfo
import velrato.android.coaching.domain.db.medical.operation.UpdateMedicalInfoByRemoteId
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.common.domain.sync.OnSyncError
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.forEachParallel
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class DownloadMedicalInfo @Inject constructor() : Single.OnSubscribe<Long> {

    @Inject
    lateinit var coachClientRepository: CoachClientRepository

    @Inject
    lateinit var requester: MedicalInfoApiRequester

    @Inject
    lateinit var dataMapper: MedicalInfoDataMapper

    @Inject
    lateinit var repository: MedicalInfoRepository

    /**
     * runBlocking makes the subscription synchronous, so the subscriber is notified before call
     * returns.
     */
    override fun call(singleSubscriber: SingleSubscriber<in Long>): Unit = runBlocking {
        try {
            // With no selected client, nothing is fetched and the subscriber receives 0.
            coachClientRepository.findSelectedAsync()?.apply {
                downloadMedicalInfoForCoachClient(this, singleSubscriber)
            } ?: singleSubscriber.onSuccess(0)
        } catch (error: Throwable) {
            OnSyncError(singleSubscriber).call(error)
        }
    }

    private suspend fun downloadMedicalInfoForCoachClient(coachClient: CoachClient, subscriber: SingleSubscriber<in Long>) {
        val options = CoachClientSyncTimestampTracker.Options.MEDICAL_INFO
        // The local id must be non-null; a null id throws here and is routed to OnSyncError by
        // call's catch.
        val coachClientLocalId = coachClient.localId!!
        val timestamp = CoachClientSyncTimestampTracker.getTimestamp(options, coachClientLocalId).seconds
        val medicalInfos = requester.getMedicalInfo(coachClient, timestamp)
        insertOrDeleteMedicalInfos(medicalInfos)

        // This is reached only after insertOrDeleteMedicalInfos has awaited both its jobs, so
        // every downloaded record has been applied before success is reported.
        CoachClientOnSuccessUpdateSyncTimestamp<Any>(
            subscriber,
            "coach client medical info sync finished",
            coachClient.localId!!,
            options
        ).call()
    }

    private fun insertOrDeleteMedicalInfos(medicalInfos: List<MedicalInfo>) = runBlocking {
        val deleteMedicalInfos = mutableListOf<MedicalInfo>()
        val insertMedicalInfos = mutableListOf<MedicalInfo>()

        // Only a deleted value of true selects deletion; any other value sends the record to
        // insert or update.
        medicalInfos.forEach { medicalInfo: MedicalInfo ->
            when (medicalInfo.deleted) {
                true -> deleteMedicalInfos.add(medicalInfo)
                else -> insertMedicalInfos.add(medicalInfo)
            }
        }

        // Both jobs are children of this runBlocking scope, so a failure in either surfaces here
        // and reaches call's catch.
        val deletedJob = async { DeleteMedicalInfoByRemoteId(deleteMedicalInfos).execute() }
        val insertedJob = async { insertOrUpdateMedicalInfos(insertMedicalInfos) }

        deletedJob.await()
        insertedJob.await()
    }

    private fun insertOrUpdateMedicalInfos(medicalInfos: List<MedicalInfo>) {
        medicalInfos.forEachParallel { medicalInfo: MedicalInfo ->
            val existingMedicalInfo = repository.findByGuid(medicalInfo.guid!!)
            when (existingMedicalInfo == null) {
                true -> InsertMedicalInfo(listOf(medicalInfo), dataMapper.mapper).execute()
                else -> UpdateMedicalInfoByRemoteId(medicalInfo, dataMapper.mapper).execute()
            }
        }
    }
}
