/*
 * Plans the video workout as an activity. When at least one activity comes back, the screen adopts
 * the first one, reloads its info, refreshes its controls and starts playback. An empty result
 * only logs an error.
 */
package velrato.android.features.vod.presentation.screen.detail.presenter

import velrato.android.logging.Logger
import kotlinx.coroutines.CoroutineScope

/**
 * Plans the video workout as an activity, then moves the screen into the planned state and plays.
 */
internal class VideoWorkoutDetailPresenterTransitionToPlannedStateClosure(
    private val presenter: VideoWorkoutDetailPresenter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val plannedActivities = presenter.planVideoWorkoutAsActivity()
        if (plannedActivities.isNotEmpty()) {
            presenter.activityLoaded = true
            // Only the first planned activity's local id becomes the session id.
            presenter.view.config.sessionId = plannedActivities[0].localId
            presenter.loadActivityInfo()
            presenter.updateActionButton()
            presenter.updateControls(true)
            presenter.updateHeartRateView()
            presenter.onPlayClicked()
        } else {
            Logger.error("Unable to add video workout")
        }
    }
}
