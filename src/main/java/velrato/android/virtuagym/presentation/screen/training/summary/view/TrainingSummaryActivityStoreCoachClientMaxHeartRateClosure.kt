/*
 * Suspending block that stores a new maximum heart rate on the coach client: it loads the client
 * through the activity's edit interactor, sets maxHeartRate, then saves it, running both calls in
 * order through runSingleAsync.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.extensions.runSingleAsync

import kotlinx.coroutines.CoroutineScope

internal class TrainingSummaryActivityStoreCoachClientMaxHeartRateClosure(
        private val activity: TrainingSummaryActivity,
        private val maxHeartRate: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val coachClient: CoachClient? = activity.editCoachClientInteractor.loadCoachClient().runSingleAsync()
        // When loading yields null, nothing is saved and the new value is dropped.
        coachClient?.let {
            it.maxHeartRate = maxHeartRate
            activity.editCoachClientInteractor.saveCoachClient(it).runSingleAsync()
        }
    }
}
