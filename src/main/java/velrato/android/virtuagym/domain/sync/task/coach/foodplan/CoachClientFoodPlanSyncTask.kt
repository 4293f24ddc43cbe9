/*
 * Syncs food plans for the coach client currently marked as selected and reports completion
 * through a Single. sync blocks while it looks up the client and, for a valid one, hands it to
 * CoachClientDownloadFoodPlans and runs that download. Success is signalled in every path.
 */
package velrato.android.virtuagym.domain.sync.task.coach.foodplan

import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.domain.sync.OnSuccessLogTime
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.common.extensions.runSingleAsync
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import rx.Single

class CoachClientFoodPlanSyncTask @Inject constructor() : SyncTask() {

    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var coachClientDownloadFoodPlans: CoachClientDownloadFoodPlans

    override fun sync(): Single<Number> {
        return Single.create { singleSubscriber ->
            runBlocking {
                try {
                    val selectedClient = coachClientRepository.findSelectedAsync()
                    // With no selected client, or one that fails isValid, the download is skipped
                    // but the sync still reports finished.
                    selectedClient?.let {
                        if (it.isValid()) {
                            // Set before the download starts so it fetches plans and logs
                            // timestamps for this client.
                            coachClientDownloadFoodPlans.coachClient = it
                            Single.create(coachClientDownloadFoodPlans).runSingleAsync()
                        }
                    }
                } catch (e: Throwable) {
                    // failures are ignored; the sync is still reported as finished
                }

                // Runs after the try block whether the download ran, was skipped or threw.
                OnSuccessLogTime<Any>(singleSubscriber, "coach client food plan sync finished").call()
            }
        }
    }
}
