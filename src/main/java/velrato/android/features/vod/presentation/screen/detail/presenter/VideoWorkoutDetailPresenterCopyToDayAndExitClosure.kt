package velrato.android.features.vod.presentation.screen.detail.presenter

import velrato.android.common.data.unit.Timestamp
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the already existing activity to the given date and then closes the screen.
 */
internal class VideoWorkoutDetailPresenterCopyToDayAndExitClosure(
    private val presenter: VideoWorkoutDetailPresenter,
    private val timestamp: Timestamp,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both the activity and its local id must already exist; a screen opened without a stored
        // activity throws here instead of copying.
        val localId = presenter.workoutActivity!!.localId!!
        presenter.copyActivityAsActivitiesInteractor.copyActivitiesToDate(listOf(localId), timestamp, false)
        presenter.view.finishWithResult()
    }
}
