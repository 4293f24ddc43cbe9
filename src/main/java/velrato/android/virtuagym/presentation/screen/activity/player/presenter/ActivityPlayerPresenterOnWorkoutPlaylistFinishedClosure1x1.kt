package velrato.android.virtuagym.presentation.screen.activity.player.presenter

import velrato.android.activity_core.trainingsessions.domain.TrainingSessionInteractor
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.features.heartrate.domain.model.HeartRate

internal class ActivityPlayerPresenterOnWorkoutPlaylistFinishedClosure1x1(
    private val heartRates: List<HeartRate>
) : (TrainingSession) -> Unit {
    override fun invoke(session: TrainingSession) {
        // Heart rates are added before the session is marked completed, so they are part of the session when it is
        // finished.
        TrainingSessionInteractor.attachHeartRateSession(session, heartRates)
        session.markCompletedIfOld()
    }
}
