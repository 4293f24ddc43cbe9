/*
 * Looks up the selected coach client, downloads that client's plan instances, then records the
 * plan-instance sync timestamp for it. sync blocks the subscribing thread in runBlocking, and any
 * exception from the download path is logged and swallowed. The companion helper returns early,
 * without touching the subscriber, when no client is selected or the selection is invalid.
 */
package velrato.android.virtuagym.domain.sync.task.coach.planinstance

import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.domain.sync.timestamptracker.CoachClientSyncTimestampTracker
import velrato.android.common.extensions.runSingleAsync
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.sync.timestamptracker.coach.CoachClientOnSuccessUpdateSyncTimestamp
import kotlinx.coroutines.runBlocking
import rx.Single
import rx.SingleSubscriber
import javax.inject.Inject

class CoachClientPlanInstanceSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var repository: CoachClientRepository

    @Inject
    lateinit var coachClientDownloadPlanInstances: CoachClientDownloadPlanInstances

    override fun sync(): Single<Number> {
        return Single.create<Number> { singleSubscriber ->
            runBlocking {
                try {
                    downloadPlanInstancesForSelectedCoachClient(this@CoachClientPlanInstanceSyncTask, singleSubscriber)
                } catch (error: Throwable) {
                    Logger.logException(error)
                }
                // Every path reaches this line, including early returns and caught errors, so the
                // task always ends by reporting success with 0.
                singleSubscriber.onSuccess(0)
            }
        }
    }

    companion object {
        suspend fun downloadPlanInstancesForSelectedCoachClient(
            syncTask: CoachClientPlanInstanceSyncTask,
            subscriber: SingleSubscriber<in Number>
        ) {
            val selectedCoachClient: CoachClient = syncTask.repository.findSelectedAsync() ?: return
            if (!selectedCoachClient.isValid()) {
                return
            }
            // Hands the selected client to the download object and runs it as a Single through
            // runSingleAsync, and the timestamp call below follows only once that returns.
            syncTask.coachClientDownloadPlanInstances.let {
                it.coachClient = selectedCoachClient
                Single.create(it).runSingleAsync()
            }
            CoachClientOnSuccessUpdateSyncTimestamp<Any>(
                subscriber,
                "coach client plan instance sync finished",
                selectedCoachClient.memberId!!,
                CoachClientSyncTimestampTracker.Options.PLAN_INSTANCE
            ).call()
        }
    }
}
