/*
 * Completes a video workout: it takes the heart rate samples recorded so far, marks the activity
 * completed and stores it, saves a training session built from the activity and those samples, and
 * stops the heart rate session. It then sets the presenter's loaded and upcoming flags, switches
 * the screen to its completed state and opens the new training session. The samples are read
 * before the stop command is sent.
 */
package velrato.android.features.vod.presentation.screen.detail.presenter

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.zallafen.domain.heartrate.ZallaFenHeartRateSessionService
import kotlinx.coroutines.CoroutineScope

/**
 * Finishes the activity with the recorded heart rate, builds a training session from it,
 * stops the heart rate session, updates the screen and opens the training session.
 */
internal class VideoWorkoutDetailPresenterMarkVideoActivityAsDoneClosure1x1(
    private val activity: Activity,
    private val presenter: VideoWorkoutDetailPresenter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Takes the samples from the flow's current value at this point.
        val recordedHeartRate: List<HeartRate> = ZallaFenHeartRateSessionService.sessionStateFlow.value.recordedHeartRate
        activity.markAsCompleted()
        presenter.activityDataMapper.updateByLocalIdAsync(activity, null)

        // If no session is returned, the !! throws, so the heart rate session is not stopped and
        // the screen is not updated.
        val trainingSession: TrainingSession = TrainingSessionInteractor.saveAsTrainingSession(
            presenter.userDetails.activeUserId,
            listOf(activity),
            recordedHeartRate,
            presenter.heartRateCardioSessionInteractor,
        )!!
        ZallaFenHeartRateSessionService.sendStopCommand(presenter.activity)
        presenter.updateHeartRateView()

        // The completion event is logged only when the session state reports heart rate data.
        if (presenter.heartRateSessionState.hasHeartRateData()) {
            val analyticsParameterBuilder = AnalyticsParameterBuilder()
            analyticsParameterBuilder.addParameter(AnalyticsParameterEvent.CONTENT_TYPE, "video_workout")
            presenter.firebaseAnalyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_HEART_RATE_COMPLETED, analyticsParameterBuilder)
        }

        presenter.onPlayFinished()
        // These flags are set before the refresh calls below run.
        presenter.activityLoaded = true
        presenter.isUpcoming = false

        presenter.view.showCompletedState()
        presenter.updateActionButton()
        // The subtitle is rebuilt only when a detail item is present.
        if (presenter.workoutDetailItem != null) {
            presenter.showDuration(presenter.buildSubtitle(presenter.workoutDetailItem!!))
        }
        presenter.updateControls(false)
        presenter.updateHeartRateView()
        presenter.openTrainingSession(trainingSession, false)
    }
}
