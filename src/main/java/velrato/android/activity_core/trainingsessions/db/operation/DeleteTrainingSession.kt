/*
 * Deletes the training_session row whose guid matches the given session, inside the
 * executeTransaction hook of AsyncDatabaseTransaction.
 */
package velrato.android.activity_core.trainingsessions.db.operation

import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/**
 * [AsyncDatabaseTransaction] to delete a [TrainingSession]. Returns the number of deleted rows.
 */
class DeleteTrainingSession(val trainingSession: TrainingSession) : velrato.android.common.data.db.operation.AsyncDatabaseTransaction() {

    override fun executeTransaction(): Int {
        // The returned count is 0 when no row has that guid; guid is used in both the clause and
        // its argument.
        return database.delete("training_session",
            whereClause("guid", trainingSession.guid),
            whereArgs(trainingSession.guid))
    }
}
