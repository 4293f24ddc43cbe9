package velrato.android.activity_core.trainingsessions.db.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

/**
 * Deletes every row of training_session, because the where clause is null, and returns how many
 * were removed.
 */
class DeleteAllTrainingSessions : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int = database.delete("training_session", null, null)
}
