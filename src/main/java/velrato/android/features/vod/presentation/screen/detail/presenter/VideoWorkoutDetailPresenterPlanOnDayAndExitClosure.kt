package velrato.android.features.vod.presentation.screen.detail.presenter

import velrato.android.common.data.unit.Timestamp
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the chosen timestamp; in the coach flow the coach navigator takes over, otherwise the
 * video workout is planned as an activity and the screen is closed.
 */
internal class VideoWorkoutDetailPresenterPlanOnDayAndExitClosure(
    private val presenter: VideoWorkoutDetailPresenter,
    private val timestamp: Timestamp,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The timestamp is stored first so that either branch, the coach navigator or the planning
        // step, sees the chosen day.
        presenter.view.config.plannedDate = timestamp
        if (presenter.view.config.isReadOnly) {
            presenter.coachNavigator.onCoachDismissed()
        } else {
            // Outside the coach flow the workout is planned here; in the coach flow the navigator
            // handles what follows.
            presenter.planVideoWorkoutAsActivity()
            presenter.view.finishWithResult()
        }
    }
}
