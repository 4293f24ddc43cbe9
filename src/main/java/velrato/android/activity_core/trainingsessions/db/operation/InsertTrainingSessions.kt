/*
 * Inserts training sessions into training_session, handling each list item separately through the
 * list-transaction base class.
 */
package velrato.android.activity_core.trainingsessions.db.operation

import velrato.android.activity_core.trainingsessions.db.TrainingSessionMapper
import velrato.android.activity_core.trainingsessions.model.TrainingSession
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

class InsertTrainingSessions(trainingSessions: List<TrainingSession>) : AsyncDatabaseListTransaction<TrainingSession>(trainingSessions) {
    /**
     * A failed insert returns -1 and scores 0. A stored row scores 1.
     */
    override fun measureItem(item: TrainingSession): Int =
        if (database.insert("training_session", null, TrainingSessionMapper.toContentValues(item)) > 0) 1 else 0
}
