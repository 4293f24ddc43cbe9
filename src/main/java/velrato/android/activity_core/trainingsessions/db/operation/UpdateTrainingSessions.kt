/*
 * Updates stored training sessions one at a time, matching each on its guid and writing the fields
 * TrainingSessionMapper turns into ContentValues. measureItem handles one list item and returns 1
 * if its update changed a row, else 0.
 */
package velrato.android.activity_core.trainingsessions.db.operation

import android.content.ContentValues
import velrato.android.activity_core.trainingsessions.db.TrainingSessionMapper
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

/**
 * [AsyncDatabaseListTransaction] to update a list of [TrainingSession]s by guid.
 * Counts 1 for each session that was updated.
 */
class UpdateTrainingSessions(val trainingSessions: List<TrainingSession>) : velrato.android.common.data.db.operation.AsyncDatabaseListTransaction<Any>(trainingSessions) {

    override fun measureItem(item: Any): Int {
        // The cast throws ClassCastException for any item that is not a TrainingSession.
        val trainingSession = item as TrainingSession
        val contentValues: ContentValues = TrainingSessionMapper.toContentValues(trainingSession)
        // Any positive row count collapses to 1, so a guid matching 3 rows still counts once, and
        // a guid with no row gives 0.
        return if (database.update("training_session",
                contentValues,
                whereClause("guid", trainingSession.guid),
                whereArgs(trainingSession.guid)) > 0) 1 else 0
    }
}
