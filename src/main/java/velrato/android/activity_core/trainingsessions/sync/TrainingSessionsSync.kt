/*
 * Keeps locally stored training sessions in step with the server. getRemoteChanges downloads one
 * page of sessions changed since the stored last-sync timestamp and replaces them locally, and
 * sendUpdated pushes changed sessions back through PUT requests. With coaching features, that
 * timestamp is read and written under the selected client id held in syncTimestamp, which only
 * getRemoteChanges assigns, so setLastSyncTimestamp uses whatever value the latest download set.
 * uploadAndDownloadTrainingSessions starts a run through the inherited sync().
 */
package velrato.android.activity_core.trainingsessions.sync

import velrato.android.activity_core.trainingsessions.db.TrainingSessionDataMapper
import velrato.android.activity_core.trainingsessions.db.TrainingSessionMapper
import velrato.android.activity_core.trainingsessions.db.TrainingSessionRepository
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.movetolibrary.SyncTask
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectRepository
import velrato.android.logging.Logger
import velrato.android.networking.api.extension.has4XXError
import javax.inject.Inject

class TrainingSessionsSync @Inject constructor() : SyncTask<TrainingSession>() {

    @Inject
    lateinit var apiClient: RetrofitApiClient

    @Inject
    lateinit var userDetails: UserDetails

    var syncTimestamp: Long? = null

    override val repository: SyncableObjectRepository<TrainingSession>
        get() = TrainingSessionRepository

    override suspend fun sendPostRequest(syncableObject: TrainingSession) = Unit

    override suspend fun getRemoteChanges(page: Int) {
        try {
            // An activeUserId of 0 skips the download entirely, so no request is made and no
            // timestamp is handed on.
            if (userDetails.activeUserId == 0) {
                return
            }

            // syncTimestamp is kept in step with selectedCoachClientMemberId and used as the
            // key for coaching-mode timestamps, so changes to the selected client are picked up.
            if (syncTimestamp != userDetails.selectedCoachClientMemberId) {
                syncTimestamp = userDetails.selectedCoachClientMemberId
            }

            // The read here must use the same key as setLastSyncTimestamp, or a coaching download
            // would resume from another client's timestamp.
            val lastSyncTimestamp = if (userDetails.hasCoachingFeatures()) {
                TrainingSessionRepository.getLastSyncTimestamp(syncTimestamp)
            } else {
                TrainingSessionRepository.getLastSyncTimestamp()
            }

            val response = apiClient.trainingSessionsApi
                .getTrainingSessionsAsync(
                    userId = userDetails.prefsUserId.takeIf { it != 0L } ?: 1L,
                    memberId = userDetails.activeUserId.toLong(),
                    since = lastSyncTimestamp,
                    page = page,
                    perPage = 500
                )

            if (response.isSuccessful) {
                // A missing body throws here and is caught below, so nothing is stored for that
                // page.
                val jsonResponse = response.body()!!

                val sessionJsonModels = jsonResponse.data
                val trainingSessions = TrainingSessionMapper.fromJsonModels(sessionJsonModels)
                TrainingSessionDataMapper.replace(trainingSessions)


                // The response's meta and timestamp go to the inherited handling only after the
                // page has been stored.
                handleApiResults(
                    jsonResponse.meta,
                    jsonResponse.timestamp
                )
            }
        } catch (e: Exception) {
            // Exceptions are logged and not rethrown, so a failed download does not stop the
            // calling sync.
            Logger.logException(e)
        }
    }

    override suspend fun sendUpdated() {
        val updatedTrainingSessions = TrainingSessionRepository.findUpdated()

        for (session in updatedTrainingSessions) {
            // A session is only sent once all of its activities have a server id
            val instancesNotHavingServerId =
                session.trainingSessionActivities!!.filter { x -> x.activityInstanceRemoteId == null }
            // A skipped session keeps its dirty flag, since only a successful PUT clears it.
            if (instancesNotHavingServerId.isEmpty()) {
                sendPutRequest(session)
            } else {
                Logger.log("Not all activity instances of this session have been synced, not sending training session: ${instancesNotHavingServerId.first().guid}")
            }
        }
    }

    override suspend fun sendPutRequest(session: TrainingSession) {
        try {
            val response = apiClient.trainingSessionsApi
                .putTrainingSessionAsync(
                    userId = userDetails.prefsUserId.takeIf { it != 0L } ?: 1L,
                    trainingSessionId = session.guid,
                    body = TrainingSessionMapper.toPutRequestBody(session)
                )

            // Clearing dirty and saving it marks the session as sent; other non-4XX failures leave
            // the session unchanged.
            if (response.isSuccessful) {
                session.dirty = false
                TrainingSessionDataMapper.update(listOf(session))
            } else if (response.has4XXError()) {
                // A 4XX answer removes the local session rather than retrying it.
                TrainingSessionDataMapper.delete(session)
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    override fun setLastSyncTimestamp(timeStamp: Long) {
        // The timestamp is stored under the same key that getRemoteChanges reads it from.
        if (userDetails.hasCoachingFeatures()) {
            TrainingSessionRepository.setLastSyncTimestamp(timeStamp, syncTimestamp)
        } else {
            TrainingSessionRepository.setLastSyncTimestamp(timeStamp)
        }
    }

    suspend fun uploadAndDownloadTrainingSessions() = sync()

    companion object
}
