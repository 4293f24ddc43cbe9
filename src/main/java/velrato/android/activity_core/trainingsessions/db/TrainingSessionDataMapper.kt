package velrato.android.activity_core.trainingsessions.db

import android.annotation.SuppressLint
import velrato.android.activity_core.trainingsessions.db.operation.InsertTrainingSessionActivities
import velrato.android.activity_core.trainingsessions.db.operation.ReplaceTrainingSessions
import velrato.android.activity_core.trainingsessions.db.operation.UpdateTrainingSessions
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Suppresses the lint Range check for the whole object.
 */
@SuppressLint("Range")
object TrainingSessionDataMapper {

    suspend fun insert(trainingSession: TrainingSession) {
        // Both writes run concurrently, so neither waits for the other. If one fails, the scope
        // cancels the other and awaitAll rethrows that failure.
        coroutineScope {
            listOf(
                async { insertTrainingSession(trainingSession) },
                async { insertTrainingSessionActivities(listOf(trainingSession)) }
            ).awaitAll()
        }
    }

    suspend fun update(trainingSession: TrainingSession) {
        coroutineScope {
            listOf(
                async {
                    UpdateTrainingSessions(listOf(trainingSession)).execute()
                },
                async {
                    // When both lists are null, no activity rows are written, so the stored ones
                    // are left untouched.
                    if (trainingSession.activities != null || trainingSession.trainingSessionActivities != null) {
                        updateTrainingSessionActivities(listOf(trainingSession))
                    }
                }
            ).awaitAll()
        }
    }

    suspend fun replace(trainingSessions: List<TrainingSession>) {
        coroutineScope {
            listOf(
                async {
                    ReplaceTrainingSessions(trainingSessions).execute()
                },
                async {
                    // Runs for every session, unlike update; sessions without activity lists are
                    // skipped inside the insert.
                    updateTrainingSessionActivities(trainingSessions)
                }
            ).awaitAll()
        }
    }

    suspend fun insertTrainingSessionActivities(trainingSessions: List<TrainingSession>) {
        coroutineScope {
            val newList: MutableList<TrainingSessionActivity> = mutableListOf()
            trainingSessions.forEach { trainingSession ->
                val activities = trainingSession.activities
                val services = trainingSession.trainingSessionActivities
                // When both lists are set, only activities is used, rebuilt with this session's
                // guid and each activity's order; a session with neither adds no rows.
                when {
                    activities != null -> newList.addAll(
                        activities.map { activity ->
                            TrainingSessionActivity(
                                trainingSession.sessionGuid,
                                activity.guid,
                                activity.order
                            )
                        }
                    )
                    services != null -> newList.addAll(services)
                }
            }
            // Skips the database call entirely when no session carried any activities.
            if (newList.isNotEmpty()) {
                InsertTrainingSessionActivities(newList).execute()
            }
        }
    }

    // Stores the activities of the given sessions again after their sessions were written.
    private suspend fun updateTrainingSessionActivities(trainingSessions: List<TrainingSession>) {
        insertTrainingSessionActivities(trainingSessions)
    }

}
