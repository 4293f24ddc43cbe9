package velrato.android.activity_core.trainingsessions.db

import velrato.android.activity_core.trainingsessions.model.TrainingSession
import kotlinx.coroutines.CoroutineScope

/** Rewrites the session's activity rows, but only when the session carries an activity list. */
internal class TrainingSessionDataMapperUpdateClosure2x2(private val session: TrainingSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (session.activityInstances != null || session.trainingSessionActivities != null) {
            TrainingSessionDataMapper.updateTrainingSessionActivities(listOf(session))
        }
    }
}
