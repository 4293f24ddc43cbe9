/*
 * Saves training sessions and their activity link rows through operation objects, and often runs
 * the session write and the activity write at the same time. insert, delete and replace each start
 * two async jobs inside one scope and wait for both. The update overloads hand their work to the
 * closure blocks on Dispatchers.IO. Activity rows are rewritten by deleting them by session guid
 * and then inserting them again from the sessions' current lists.
 */
package velrato.android.activity_core.trainingsessions.db

import android.annotation.SuppressLint
import velrato.android.activity_core.trainingsessions.db.operation.DeleteTrainingSession
import velrato.android.activity_core.trainingsessions.db.operation.DeleteTrainingSessionActivitiesByGuid
import velrato.android.activity_core.trainingsessions.db.operation.InsertTrainingSessionActivities
import velrato.android.activity_core.trainingsessions.db.operation.ReplaceTrainingSessions
import velrato.android.activity_core.trainingsessions.db.operation.UpdateTrainingSessions
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.activity_core.trainingsessions.model.TrainingSessionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

@SuppressLint("Range")
object TrainingSessionDataMapper {

    /**
     * Nothing orders the two jobs, so activity rows may be written before or after the session
     * row. If either job fails, awaitAll rethrows the error and coroutineScope cancels the other
     * job.
     */
    suspend fun insert(trainingSession: TrainingSession) {
        coroutineScope {
            listOf(
                async(block = TrainingSessionDataMapperInsertClosure2x1(trainingSession)),
                async { insertTrainingSessionActivities(listOf(trainingSession)) }
            ).awaitAll()
        }
    }

    suspend fun update(item: TrainingSession): List<Any?> {
        // The result is whatever the closure returns, and it runs on the IO dispatcher.
        return withContext(Dispatchers.IO, TrainingSessionDataMapperUpdateClosure2(item))
    }

    suspend fun update(list: List<TrainingSession>): List<Any?> {
        return withContext(Dispatchers.IO, TrainingSessionDataMapperUpdateClosure4(list))
    }

    /**
     * awaitAll keeps the order it is given, so the result is the session delete result followed by
     * the activity delete result.
     */
    suspend fun delete(item: TrainingSession): List<Int> {
        return withContext(Dispatchers.IO) {
            awaitAll(
                async {
                    DeleteTrainingSession(item).execute()
                },
                async {
                    DeleteTrainingSessionActivitiesByGuid(listOf(item)).execute()
                }
            )
        }
    }

    /**
     * The activity rows for these sessions are deleted and inserted again while the sessions
     * themselves are being replaced. The two writes run side by side, not one after the other.
     */
    suspend fun replace(trainingSessions: List<TrainingSession>) {
        coroutineScope {
            listOf(
                async {
                    ReplaceTrainingSessions(trainingSessions).execute()
                },
                async {
                    updateTrainingSessionActivities(trainingSessions)
                }
            ).awaitAll()
        }
    }

    /**
     * All sessions are gathered into one batch. For example, one session with 3 activityInstances
     * and another with only 2 trainingSessionActivities give a single insert of 5 rows.
     */
    suspend fun insertTrainingSessionActivities(trainingSessions: List<TrainingSession>) {
        coroutineScope {
            val newList: MutableList<TrainingSessionActivity> = mutableListOf()
            trainingSessions.forEach { trainingSession ->
                val activities = trainingSession.activityInstances
                val services = trainingSession.trainingSessionActivities
                // When both lists are set, only activities is used, rebuilt with this session's
                // guid and each activity's ids; a session with neither adds no rows.
                when {
                    activities != null -> newList.addAll(
                        activities.map { activity ->
                            TrainingSessionActivity(
                                trainingSession.guid,
                                activity.localId,
                                activity.remoteId
                            )
                        }
                    )
                    services != null -> newList.addAll(services)
                }
            }
            // An empty input list, or sessions that have neither list, skip the insert operation
            // entirely.
            if (newList.isNotEmpty()) {
                InsertTrainingSessionActivities(newList).execute()
            }
        }
    }

    /**
     * Deletes the activity records of the given training sessions and inserts them again
     */
    internal suspend fun updateTrainingSessionActivities(list: List<TrainingSession>) {
        // The delete finishes before the insert starts, so the new rows cannot be wiped by it. A
        // session with both lists null is left with no activity rows.
        DeleteTrainingSessionActivitiesByGuid(list).execute()
        insertTrainingSessionActivities(list)
    }

}
