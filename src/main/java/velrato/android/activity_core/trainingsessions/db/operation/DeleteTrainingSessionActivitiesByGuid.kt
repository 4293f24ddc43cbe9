package velrato.android.activity_core.trainingsessions.db.operation

import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * [AsyncDatabaseListTransaction] to delete all activities belonging to a list of training sessions.
 * Provide an {@link Iterable} of {@link TrainingSession}s to operate on.
 */
class DeleteTrainingSessionActivitiesByGuid(trainingSessions: List<TrainingSession>) : velrato.android.common.data.db.operation.AsyncDatabaseListTransaction<Any>(trainingSessions) {

    /**
     * Items arrive as Any, so the cast throws if a non-TrainingSession is passed. Returns how many
     * activity rows this session owned, possibly zero.
     */
    override fun measureItem(item: Any): Int {
        val trainingSession = item as TrainingSession
        return database.delete("training_session_activity_instance",
            whereClause("training_session_guid", trainingSession.guid),
            whereArgs(trainingSession.guid)
        )
    }
}
